// Stand-in for Minecraft's Entity: id, UUID, position, movement, rotation, synched data, name, tags, saving.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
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

    // Position now and at the start of the tick.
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
    // Set each tick from the block at the feet.
    public boolean isInPowderSnow;

    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean shiftKeyDown;
    private final Set<String> tags = new HashSet<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(this.random.nextLong(), this.random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // Each entity class adds its synched data slots here.
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Level level() {
        return this.level;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    // --- ticking and removal

    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
        this.tickCount++;
        this.isInPowderSnow = this.level.getBlockState(this.blockPosition()).is(Blocks.POWDER_SNOW);
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    // Taken out of the world; the level drops removed entities.
    public void remove(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    // Whether the entity is written when its world is saved.
    public boolean shouldBeSaved() {
        return this.removalReason == null;
    }

    // Damage from a source; plain entities take none.
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    // A player's right click on this entity.
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // --- position and size

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position.x, this.position.y, this.position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    // Placed at once: position and rotation, with nothing in between to interpolate.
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

    public float getBbWidth() {
        return this.type.getWidth();
    }

    public float getBbHeight() {
        return this.type.getHeight();
    }

    public float getEyeHeight() {
        return this.type.getEyeHeight();
    }

    public double getEyeY() {
        return this.position.y + this.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public AABB getBoundingBox() {
        double half = this.getBbWidth() / 2.0;
        return new AABB(this.getX() - half, this.getY(), this.getZ() - half,
                this.getX() + half, this.getY() + this.getBbHeight(), this.getZ() + half);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return this.distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- movement

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        this.deltaMovement = movement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    // Moves by delta in a straight line, with no walls: only floors count. It lands on the highest
    // sturdy top passed on the way down, and steps up onto a block where its feet arrive when there
    // is room above it.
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

    // A block whose top face can be stood on.
    protected boolean isFloor(BlockPos pos) {
        BlockState state = this.level.getBlockState(pos);
        return !state.isAir() && state.isFaceSturdy(this.level, pos, Direction.UP);
    }

    // --- rotation and look

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    // The yaw the entity looks along.
    public float getViewYRot() {
        return this.getYRot();
    }

    // Unit vector of where the entity looks.
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(this.getXRot());
        double yaw = Math.toRadians(-this.getViewYRot());
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    // --- fluids

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return this.level.getBlockState(BlockPos.containing(this.getX(), this.getEyeY(), this.getZ()))
                .getFluidState().is(fluid);
    }

    public boolean isInWater() {
        return this.level.getBlockState(this.blockPosition()).getFluidState().is(FluidTags.WATER);
    }

    // --- name, flags, tags

    public Component getCustomName() {
        return this.customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    // The custom name, else the type's name.
    public Component getName() {
        return this.customName != null ? this.customName : this.type.getDescription();
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public boolean isInvisible() {
        return this.invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public boolean addTag(String tag) {
        return this.tags.size() < 1024 && this.tags.add(tag);
    }

    // --- drops

    // Drops a stack at the entity's feet.
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, this.getX(), this.getY(), this.getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // --- saving

    public void saveWithoutId(ValueOutput out) {
        ValueOutput pos = out.child("Pos");
        pos.putDouble("x", this.getX());
        pos.putDouble("y", this.getY());
        pos.putDouble("z", this.getZ());
        ValueOutput motion = out.child("Motion");
        motion.putDouble("x", this.deltaMovement.x);
        motion.putDouble("y", this.deltaMovement.y);
        motion.putDouble("z", this.deltaMovement.z);
        out.putFloat("Yaw", this.yRot);
        out.putFloat("Pitch", this.xRot);
        out.putBoolean("OnGround", this.onGround);
        out.putString("UUID", this.uuid.toString());
        if (this.customName != null) {
            out.putString("CustomName", this.customName.getString());
        }
        out.putBoolean("CustomNameVisible", this.customNameVisible);
        out.putBoolean("Invisible", this.invisible);
        ValueOutput tagList = out.child("Tags");
        int i = 0;
        for (String tag : this.tags) {
            tagList.putString(Integer.toString(i++), tag);
        }
        this.addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.child("Pos").ifPresent(pos -> this.snapTo(pos.getDoubleOr("x", 0.0), pos.getDoubleOr("y", 0.0),
                pos.getDoubleOr("z", 0.0), in.getFloatOr("Yaw", 0.0F), in.getFloatOr("Pitch", 0.0F)));
        in.child("Motion").ifPresent(m -> this.setDeltaMovement(m.getDoubleOr("x", 0.0), m.getDoubleOr("y", 0.0),
                m.getDoubleOr("z", 0.0)));
        this.onGround = in.getBooleanOr("OnGround", false);
        in.getString("UUID").ifPresent(s -> this.uuid = UUID.fromString(s));
        this.customName = in.getString("CustomName").map(s -> (Component) Component.literal(s)).orElse(null);
        this.customNameVisible = in.getBooleanOr("CustomNameVisible", false);
        this.invisible = in.getBooleanOr("Invisible", false);
        this.tags.clear();
        in.child("Tags").ifPresent(t -> {
            for (int i = 0; t.getString(Integer.toString(i)).isPresent(); i++) {
                this.tags.add(t.getString(Integer.toString(i)).get());
            }
        });
        this.readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {
    }

    protected void readAdditionalSaveData(ValueInput in) {
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "['" + this.getName().getString() + "'/" + this.id
                + ", x=" + String.format("%.2f", this.getX()) + ", y=" + String.format("%.2f", this.getY())
                + ", z=" + String.format("%.2f", this.getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
