// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, item use, swinging, effects, hurt and death, walking physics.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;

import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;

import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final int HURT_BY_MEMORY = 100;

    private final AttributeMap attributes;
    private float health;
    public float yBodyRot;
    public float yHeadRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int deathTime;
    protected boolean dead;

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();

    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    // Forward input (blocks a tick) and the wish to jump, set by the mob's controls.
    protected float zza;
    protected boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = this.getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public AttributeMap getAttributes() { return this.attributes; }
    public double getAttributeValue(Attribute attribute) { return this.attributes.getValue(attribute); }
    public float getHealth() { return this.health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth())); }
    public float getMaxHealth() { return (float) this.getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return this.health <= 0.0F; }
    @Override public boolean isAlive() { return !this.isRemoved() && this.health > 0.0F; }

    @Override
    public void tick() {
        super.tick();
        if (this.lastHurtByMob != null && (!this.lastHurtByMob.isAlive()
                || this.tickCount - this.lastHurtByMobTimestamp > HURT_BY_MEMORY)) {
            this.lastHurtByMob = null;
        }
        this.updatingUsingItem();

        this.tickEffects();
        this.aiStep();
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        this.walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
        if (this.isDeadOrDying()) this.tickDeath();
    }

    // The dead are taken away after twenty ticks.
    protected void tickDeath() {
        if (++this.deathTime >= 20) this.remove(RemovalReason.KILLED);
    }

    protected void aiStep() {
        if (this.isDeadOrDying()) {
            this.zza = 0.0F;
            this.jumping = false;
        } else if (!this.level().isClientSide()) {
            this.serverAiStep();
        }
        this.travel();
    }

    protected void serverAiStep() {}

    // Walks along its heading by the forward input, else slides to a stop; falls, jumps or swims up.
    protected void travel() {
        Vec3 dm = this.getDeltaMovement();
        double vx;
        double vz;
        // Forward input sets horizontal speed outright, with no acceleration and no friction while
        // walking; the game's travel instead adds a push to the current velocity and lets friction
        // slow it each tick.
        if (this.zza != 0.0F) {
            double yaw = Math.toRadians(this.getYRot());
            vx = -Math.sin(yaw) * this.zza;
            vz = Math.cos(yaw) * this.zza;
        } else {
            float f = this.onGround() ? this.getBlockFrictionBelow() * 0.91F : 0.91F;
            vx = dm.x * f;
            vz = dm.z * f;
        }
        double vy = dm.y;
        boolean inWater = this.isInWater();
        if (this.jumping && inWater) {
            vy += 0.04;
        } else if (this.jumping && this.onGround()) {
            vy = 0.42;
        } else if (inWater) {
            vy = vy * 0.8 - 0.02;
        } else if (!this.onGround()) {
            vy = (vy - 0.08) * 0.98;
        }
        this.setDeltaMovement(vx, vy, vz);
        this.move(this.getDeltaMovement());
        if (this.zza != 0.0F) this.yBodyRot = this.getYRot();
    }

    protected float getBlockFrictionBelow() {
        return this.level().getBlockState(this.blockPosition().below()).getBlock().getFriction();
    }

    public void setZza(float zza) { this.zza = zza; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    @Override public float getYHeadRot() { return this.yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    @Override public float getViewYRot() { return this.yHeadRot; }

    // Nothing solid between the two pairs of eyes.
    public boolean hasLineOfSight(Entity other) {
        // There is no distance cap here; the game's check also fails when the two eyes are more
        // than 128 blocks apart.
        if (other.level() != this.level()) return false;
        ClipContext clip = new ClipContext(this.getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this);
        return this.level().clip(clip).getType() == HitResult.Type.MISS;
    }

    /**
     * Each hit takes its full amount off health here, with no armor, no effects and no short spell
     * of invulnerability after a hit, all of which the game's LivingEntity applies.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (this.isRemoved() || this.isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) this.setLastHurtByMob(attacker);
        this.setHealth(this.getHealth() - Math.max(0.0F, amount));
        if (this.isDeadOrDying()) this.die(source);
        return true;
    }

    public void die(DamageSource source) {
        // Only the equipment drop through dropCustomDeathLoot runs here; the game also rolls the
        // loot table and drops experience on death.
        if (this.isRemoved() || this.dead) return;
        this.dead = true;
        if (this.level() instanceof ServerLevel level) this.dropCustomDeathLoot(level, source);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source) {}
    public LivingEntity getLastHurtByMob() { return this.lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return this.lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public boolean canBeSeenAsEnemy() { return this.isAlive(); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return this.equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { this.equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return this.getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return this.getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return this.getItemBySlot(slotOf(hand)); }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /**
     * Always the right arm here; in the game a mob may be left-handed and a player picks a side.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public boolean isUsingItem() { return !this.useItem.isEmpty(); }
    public ItemStack getUseItem() { return this.useItem; }
    public InteractionHand getUsedItemHand() { return this.usedHand; }
    public int getUseItemRemainingTicks() { return this.useItemRemaining; }

    // For as long as the item allows.
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (stack.isEmpty() || this.isUsingItem()) return;
        int duration = stack.getItem().getUseDuration(stack, this);
        if (duration <= 0) return;
        this.useItem = stack;
        this.useItemRemaining = duration;
        this.usedHand = hand;
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    // Using stops when the item leaves the hand or its time is up.
    private void updatingUsingItem() {
        if (!this.isUsingItem()) return;
        if (this.getItemInHand(this.usedHand) != this.useItem) {
            this.stopUsingItem();
            return;
        }
        this.useItem.getItem().onUseTick(this.level(), this, this.useItem, this.useItemRemaining);
        // When the time runs out, use just stops here; the game finishes the use on the server,
        // which is where food is eaten or a potion drunk.
        if (this.isUsingItem() && --this.useItemRemaining <= 0) this.stopUsingItem();
    }

    public boolean isScoping() { return this.isUsingItem() && this.useItem.is(Items.SPYGLASS); }
    // Nothing here shows an arm swinging.
    public void swing(InteractionHand hand) {}
    public boolean hasEffect(MobEffect effect) { return this.activeEffects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return this.activeEffects.values(); }

    public boolean removeAllEffects() {
        boolean any = !this.activeEffects.isEmpty();
        this.activeEffects.clear();
        return any;
    }

    /**
     * Any existing instance of the same effect is replaced outright here; the game first checks
     * that the entity can take the effect and merges a new instance into an existing one.
     */
    public boolean addEffect(MobEffectInstance instance) {
        this.activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = this.activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }
}
