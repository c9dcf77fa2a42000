// Stand-in for Minecraft's Entity: id, UUID, position, movement, rotation, synched data, name.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    protected boolean onGround;
    public int tickCount;
    public boolean isInPowderSnow;

    private RemovalReason removalReason;
    /**
     * Plain fields here, where the game keeps the custom name, its visibility and the invisible
     * and sneaking flags in synched data.
     */
    private Component customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Two raw random longs; the game also sets the UUID's version-4 and variant bits.
        this.uuid = new UUID(this.random.nextLong(), this.random.nextLong());
        // Only subclass slots get defined; the game's Entity first defines its own, such as shared
        // flags and air supply.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public EntityType<?> getType() { return this.type; }
    public int getId() { return this.id; }
    public UUID getUUID() { return this.uuid; }
    public Level level() { return this.level; }
    public RandomSource getRandom() { return this.random; }
    public void tick() { this.baseTick(); }

    public void baseTick() {
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
        this.tickCount++;
        // Read from the block at the feet; the game clears the flag each tick and sets it when the
        // bounding box touches powder snow.
        this.isInPowderSnow = this.level.getBlockState(this.blockPosition()).is(Blocks.POWDER_SNOW);
    }

    public boolean isAlive() { return !this.isRemoved(); }
    public boolean isRemoved() { return this.removalReason != null; }

    // The level drops removed entities.
    public void remove(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
    }

    public void discard() { this.remove(RemovalReason.DISCARDED); }
    public boolean shouldBeSaved() { return this.removalReason == null; }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public DamageSources damageSources() { return DamageSources.INSTANCE; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public double getX() { return this.position.x; }
    public double getY() { return this.position.y; }
    public double getZ() { return this.position.z; }
    public Vec3 position() { return this.position; }
    public BlockPos blockPosition() { return BlockPos.containing(this.position.x, this.position.y, this.position.z); }
    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
    }

    public float getBbWidth() { return this.type.getWidth(); }
    public float getBbHeight() { return this.type.getHeight(); }
    public float getEyeHeight() { return this.type.getEyeHeight(); }
    public double getEyeY() { return this.position.y + this.getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(this.getX(), this.getEyeY(), this.getZ()); }

    public AABB getBoundingBox() {
        double half = this.getBbWidth() / 2.0;
        return new AABB(this.getX() - half, this.getY(), this.getZ() - half,
                this.getX() + half, this.getY() + this.getBbHeight(), this.getZ() + half);
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(this.distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return this.distanceToSqr(other.getX(), other.getY(), other.getZ()); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getDeltaMovement() { return this.deltaMovement; }
    public void setDeltaMovement(Vec3 movement) { this.deltaMovement = movement; }
    public void setDeltaMovement(double x, double y, double z) { this.setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return this.onGround; }

    // A straight line, no walls: lands on the highest floor passed falling, steps up onto a block with room above.
    public void move(Vec3 delta) {
        double oldY = this.getY();
        double x = this.getX() + delta.x;
        double y = oldY + delta.y;
        double z = this.getZ() + delta.z;
        this.onGround = false;
        if (delta.y <= 0.0) {
            for (int cy = Mth.floor(oldY - 1.0); cy >= (int) Math.ceil(y - 1.0); cy--) {
                if (this.isFloor(BlockPos.containing(x, cy, z))) {
                    y = cy + 1;
                    this.onGround = true;
                    break;
                }
            }
        }
        BlockPos feet = BlockPos.containing(x, y, z);
        if (this.isFloor(feet) && !this.isFloor(feet.above())) {
            y = feet.getY() + 1;
            this.onGround = true;
        }
        this.setPos(x, y, z);
        if (this.onGround && this.deltaMovement.y < 0.0) {
            this.deltaMovement = new Vec3(this.deltaMovement.x, 0.0, this.deltaMovement.z);
        }
    }

    protected boolean isFloor(BlockPos pos) {
        BlockState state = this.level.getBlockState(pos);
        return !state.isAir() && state.isFaceSturdy(this.level, pos, Direction.UP);
    }

    public float getYRot() { return this.yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return this.xRot; }
    /**
     * Clamped straight to -90..90; the game first takes the angle modulo 360 and ignores values
     * that are not finite, so 400 gives 40 there but 90 here.
     */
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public float getViewYRot() { return this.getYRot(); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(this.getXRot());
        double yaw = Math.toRadians(-this.getViewYRot());
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return this.level.getBlockState(BlockPos.containing(this.getX(), this.getEyeY(), this.getZ()))
                .getFluidState().is(fluid);
    }

    /**
     * The fluid of the block at the feet, read now; the game returns a flag set each tick from
     * fluid touching the bounding box.
     */
    public boolean isInWater() { return this.level.getBlockState(this.blockPosition()).getFluidState().is(FluidTags.WATER); }
    public Component getCustomName() { return this.customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public Component getName() { return this.customName != null ? this.customName : this.type.getDescription(); }
    /**
     * Just the name here; the game also applies team formatting and adds a hover text and
     * insertion.
     */
    public Component getDisplayName() { return this.getName(); }
    public boolean isInvisible() { return this.invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSpectator() { return false; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, this.getX(), this.getY(), this.getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    protected void addAdditionalSaveData(ValueOutput out) {}
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(),
                this.getName().getString(), this.id, this.getX(), this.getY(), this.getZ());
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
