// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: now and then the mob strolls to a random dry spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private static final int INTERVAL = 120;
    private static final int RANGE = 10;

    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextInt(reducedTickDelay(INTERVAL)) != 0) return false;
        this.wanted = this.getPosition();
        return this.wanted != null;
    }

    // Up to ten blocks off at the mob's height, not in water; null after ten tries.

    private Vec3 getPosition() {
        RandomSource random = this.mob.getRandom();
        for (int i = 0; i < 10; i++) {
            // Minecraft's land-position search also moves the spot up to 7 blocks up or down; here
            // only x and z vary.
            double x = this.mob.getX() + random.nextInt(2 * RANGE + 1) - RANGE;
            double z = this.mob.getZ() + random.nextInt(2 * RANGE + 1) - RANGE;
            BlockPos at = BlockPos.containing(x, this.mob.getY(), z);
            if (!this.mob.level().getBlockState(at).getFluidState().is(FluidTags.WATER)) {
                return new Vec3(at.getX() + 0.5, this.mob.getY(), at.getZ() + 0.5);
            }
        }
        return null;
    }

    @Override public boolean canContinueToUse() { return !this.mob.getNavigation().isDone(); }

    @Override
    public void start() { this.mob.getNavigation().moveTo(this.wanted.x, this.wanted.y, this.wanted.z, this.speedModifier); }
    @Override public void stop() { this.mob.getNavigation().stop(); }
}
