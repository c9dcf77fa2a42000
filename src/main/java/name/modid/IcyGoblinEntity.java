/*
 * Defines a hostile ground monster in two parts: createAttributes builds its base stats from the
 * monster defaults, and registerGoals fills its two goal queues. The goal selector decides what it
 * does, with lower numbers winning, so staying afloat comes before fighting and fighting before
 * wandering or looking about. The target selector decides whom it fights: first whoever hurt it,
 * then the nearest player it can see.
 */
package name.modid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A small hostile creature of the frost: goes for players in melee, otherwise strolls and looks
 * around. Nothing spawns it naturally.
 */
public class IcyGoblinEntity extends Monster {

    public IcyGoblinEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the monster defaults and overrides four values; 16 health is eight hearts, and a
     * follow range of 24 blocks bounds how far it tracks a target.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Chases at 1.1 times its movement speed; false means it stops pursuing a target it can no
        // longer see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Shares priority 8 with the look-at-player goal; both steer its gaze, so only one of them
        // runs at a time.
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // True requires line of sight before a player can be picked as a target.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
