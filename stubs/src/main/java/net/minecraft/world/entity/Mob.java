// Stand-in for Minecraft's Mob: goal and target selectors, navigation, move/look/jump controls, a target, drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private static final float DEFAULT_DROP_CHANCE = 0.085F;

    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;

    private LivingEntity target;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = new PathNavigation(this, level);
        if (level != null && !level.isClientSide()) this.registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}

    // Goals chosen every other tick (those that ask tick every tick), then the path, then the controls.
    @Override
    protected void serverAiStep() {
        if ((this.tickCount + this.getId()) % 2 != 0 && this.tickCount > 1) {
            this.targetSelector.tickRunningGoals(false);
            this.goalSelector.tickRunningGoals(false);
        } else {
            this.targetSelector.tick();
            this.goalSelector.tick();
        }
        this.navigation.tick();
        this.moveControl.tick();
        this.lookControl.tick();
        this.jumpControl.tick();
    }

    public void setSpeed(float speed) { this.setZza(speed); }
    public PathNavigation getNavigation() { return this.navigation; }
    public MoveControl getMoveControl() { return this.moveControl; }
    public LookControl getLookControl() { return this.lookControl; }
    public JumpControl getJumpControl() { return this.jumpControl; }
    public int getHeadRotSpeed() { return 10; }
    public int getMaxHeadXRot() { return 40; }
    public LivingEntity getTarget() { return this.target; }
    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        double reach = this.getBbWidth() * 2.0F * this.getBbWidth() * 2.0F + target.getBbWidth();
        return this.distanceToSqr(target.getX(), target.getY(), target.getZ()) <= reach;
    }

    /**
     * Only damage is dealt here; the game's doHurtTarget also adds knockback and applies
     * enchantment effects.
     */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurtServer(level, this.damageSources().mobAttack(this), damage);
    }

    /**
     * Only the alive check and mobInteract happen here; the game's interact first handles leads,
     * name tags and spawn eggs.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return this.isAlive() ? this.mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean requiresCustomPersistence() { return false; }
    public void setDropChance(EquipmentSlot slot, float chance) { this.dropChances.put(slot, chance); }
    public float getDropChance(EquipmentSlot slot) { return this.dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE); }

    // Each equipped item drops by its chance, when a player made the kill or the chance is certain.
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source) {
        super.dropCustomDeathLoot(level, source);
        boolean byPlayer = source.getEntity() instanceof Player;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            float chance = this.getDropChance(slot);
            if (!stack.isEmpty() && chance > 0.0F && (byPlayer || chance > 1.0F) && this.random.nextFloat() < chance) {
                this.spawnAtLocation(level, stack);
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
}
