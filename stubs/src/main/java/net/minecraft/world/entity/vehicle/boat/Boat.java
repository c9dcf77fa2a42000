// Stand-in for Minecraft's Boat: moves by its delta each tick, slowed on land by the friction of the block under it.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Boat extends Entity {
    private static final float AIR_FRICTION = 0.9F;

    public Boat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) { super(type, level); }

    // On land its speed is kept by the ground friction (so it slides further on ice); in the air it falls.
    @Override
    public void tick() {
        super.tick();
        Vec3 dm = this.getDeltaMovement();
        float f = this.onGround() ? this.getGroundFriction() : AIR_FRICTION;
        double vy = this.onGround() ? 0.0 : dm.y - 0.04;
        this.setDeltaMovement(dm.x * f, vy, dm.z * f);
        this.move(this.getDeltaMovement());
    }

    // 0.6 for most blocks, near 1 for ice.
    public float getGroundFriction() { return this.level().getBlockState(this.blockPosition().below()).getBlock().getFriction(); }
}
