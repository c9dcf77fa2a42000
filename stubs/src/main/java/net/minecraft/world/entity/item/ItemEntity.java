// Stand-in for Minecraft's ItemEntity: a stack lying (or flying) in the world, with a pickup delay and a thrower.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    // A stack at the spot with a small random push, as dropped things get.
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.setPos(x, y, z);
        this.setYRot(this.random.nextFloat() * 360.0F);
        this.setDeltaMovement(this.random.nextDouble() * 0.2 - 0.1, 0.2, this.random.nextDouble() * 0.2 - 0.1);
        this.setItem(stack);
    }

    public ItemStack getItem() { return this.item; }
    public void setItem(ItemStack stack) { this.item = stack; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { this.pickupDelay = 10; }
    public void setThrower(Entity thrower) { this.thrower = thrower == null ? null : thrower.getUUID(); }

    // Who threw it, while that entity is in this level.
    public Entity getOwner() {
        for (Entity e : this.level().getAllEntities()) {
            if (e.getUUID().equals(this.thrower)) return e;
        }
        return null;
    }

    // Falls, slides to a stop on the ground, and vanishes when old or emptied.
    @Override
    public void tick() {
        super.tick();
        if (this.item.isEmpty()) {
            this.discard();
            return;
        }
        if (this.pickupDelay > 0) this.pickupDelay--;
        Vec3 dm = this.getDeltaMovement();
        double vy = this.onGround() ? dm.y : dm.y - 0.04;
        this.move(new Vec3(dm.x, vy, dm.z));
        float f = this.onGround() ? this.level().getBlockState(this.blockPosition().below()).getBlock().getFriction() * 0.98F : 0.98F;
        this.setDeltaMovement(dm.x * f, this.onGround() ? 0.0 : vy * 0.98, dm.z * f);
        if (++this.age >= LIFETIME) this.discard();
    }
}
