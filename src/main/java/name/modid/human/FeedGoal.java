package name.modid.human;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Goes for food lying on the ground instead of waiting for somebody to hand it over.
 *
 * <p>The search radius is short: only food dropped near the human is considered.</p>
 */
public class FeedGoal extends Goal {
    /**
     * Inflates the bounding box by 8 on every side, so it is a box: diagonal items up to about 11
     * blocks away count.
     */
    private static final double SEARCH = 8.0;
    private static final double TAKE_DIST_SQ = 3.61;   // 1.9 blocks
    /**
     * 200 ticks, 10 seconds at 20 ticks per second, counted only in tick().
     */
    private static final int TIMEOUT = 200;
    private static final int REPATH_INTERVAL = 20;
    private static final int SCAN_INTERVAL = 7;

    private final HumanEntity human;
    private final double speed;
    private ItemEntity target;
    private int ticks;
    private int repathCooldown;
    private int scanCooldown;

    /** How much one grab takes from a stack. */
    private static final int MAX_TAKE = 3;

    public FeedGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // MOVE and LOOK keep this goal from running alongside other goals that claim the same
        // controls.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!human.takesFood()) return false;
        if (human.wasFed()) return false;
        // Not while armed or begging.
        if (human.hasDrawnWeapon() || human.isBegging()) return false;
        // Nor while forcing entry or on the way out.
        if (human.isForcingEntry() || human.isDeparting() || human.isLeaving()) return false;

        // Don't re-scan the bounding box every tick.
        if (--scanCooldown > 0) return false;
        // The count starts at 0, so the first check scans at once, then every seventh check that
        // gets this far.
        scanCooldown = SCAN_INTERVAL;

        target = findFood();
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends as soon as the item is picked up, merged or discarded elsewhere.
        if (target == null || !target.isAlive()) return false;
        if (human.hasDrawnWeapon() || human.isDeparting()) return false;
        return ticks < TIMEOUT;
    }

    @Override
    public void start() {
        ticks = 0;
        repathCooldown = 0;
        HumanLog.event(human, "going for food at %s", target == null ? "?" : target.blockPosition().toShortString());
    }

    @Override
    public void stop() {
        target = null;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        if (target == null) return;
        ticks++;
        human.getLookControl().setLookAt(target, 30.0f, 30.0f);
        // Also set on every tick of this goal.
        human.debugTarget = target.blockPosition();
        human.debugSource = "food";

        // Plain distance, not "can I path to it".
        if (human.distanceToSqr(target) <= TAKE_DIST_SQ) {
            // Goals run on the server, where the level is a ServerLevel.
            take((ServerLevel) human.level(), target);
            // A null target makes canContinueToUse false, which ends the goal after one grab.
            target = null;
            return;
        }

        // Reset to 0 in start, so the first tick paths at once, then every 20 ticks.
        if (--repathCooldown > 0) return;
        repathCooldown = REPATH_INTERVAL;
        // Without a path, head straight for it.
        if (!human.getNavigation().moveTo(target, speed)) {
            human.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speed);
        }
    }

    /**
     * Picks the nearest by squared distance; on a tie the first found is kept.
     */
    private ItemEntity findFood() {
        List<ItemEntity> nearby = human.level().getEntitiesOfClass(
                ItemEntity.class, human.getBoundingBox().inflate(SEARCH),
                item -> item.isAlive() && isFood(item.getItem()));
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity e : nearby) {
            double d = human.distanceToSqr(e);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    /** Anything with a food component. Bread, meat, a gapple — not swords, not dirt. */
    public static boolean isFood(ItemStack stack) {
        return !stack.isEmpty() && stack.has(DataComponents.FOOD);
    }

    private void take(ServerLevel level, ItemEntity item) {
        ItemStack stack = item.getItem();
        if (stack.isEmpty()) return;
        // Credit goes to the thrower only when the owner is a Player.
        UUID from = item.getOwner() instanceof Player p ? p.getUUID() : null;
        // Without an owning player, credit the nearest player within 12 blocks.
        if (from == null) {
            // Without anyone within 12 blocks, the food is credited to nobody (null).
            Player near = level.getNearestPlayer(human, 12.0);
            if (near != null) from = near.getUUID();
        }
        // Take at most MAX_TAKE; the rest stays on the ground.
        int taken = Math.min(MAX_TAKE, stack.getCount());
        if (taken >= stack.getCount()) {
            item.discard();
        } else {
            // For example, a stack of 5 loses 3 and 2 remain on the ground.
            stack.shrink(taken);
            // Set back on the entity so the shrunk stack is applied to it.
            item.setItem(stack);
            // 40 ticks, 2 seconds, before anyone can pick up the remainder.
            item.setPickUpDelay(40);
        }
        human.swing(InteractionHand.MAIN_HAND);
        level.playSound(null, human.getX(), human.getEyeY(), human.getZ(),
                SoundEvents.GENERIC_EAT.value(), SoundSource.NEUTRAL, 0.9f, 1.0f);
        level.sendParticles(
                new ItemParticleOption(ParticleTypes.ITEM, stack.getItem()),
                human.getX(), human.getEyeY() - 0.1, human.getZ(),
                12, 0.12, 0.08, 0.12, 0.03);
        human.feed(from, taken);
    }
}
