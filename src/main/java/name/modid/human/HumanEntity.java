package name.modid.human;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A person on the road: a refugee, a bandit, or a trader.
 *
 * This class holds what he is, how far along his visit he is (at the door, inside, leaving), and what has
 * been done to him. Only the skin and the role are written to the save.
 */
public class HumanEntity extends PathfinderMob implements Merchant {

    private static final EntityDataAccessor<String> DATA_SKIN =
            SynchedEntityData.defineId(HumanEntity.class, EntityDataSerializers.STRING);

    private HumanRole role = HumanRole.REFUGEE;
    // What he presents as. A bandit may be dressed as a trader or a refugee; anyone else is what he seems.
    private HumanRole disguise = HumanRole.REFUGEE;

    private BlockPos doorPos;
    private BlockPos outsideSpot;
    private BlockPos insideSpot;

    private boolean enteredHouse;
    // Trying to get in anyway.
    private boolean forcingEntry;
    // Whether someone answered his knock.
    private boolean answered;
    private boolean atDoor;
    private boolean invited;
    private boolean leaving;
    private boolean readyToDepart;

    // Walking away on his own.
    private boolean departing;

    private boolean looting;
    private boolean begging;

    private boolean fleeing;
    private ServerPlayer attacker;
    // Spared: he takes no new targets.
    private boolean spared;
    // Broke the door as opposed to being asked in.
    private boolean brokeIn;
    private boolean canLetHimselfOut;
    // Whether he has been fed.
    private boolean fed;
    private UUID feeder;
    // Whether to take what is offered. A refugee always does, a bandit about half the time, a trader seldom.
    private boolean takesFood = true;
    private int revealTimer;
    private int drawTick = -1;
    private boolean drawn;
    private Player tradingPlayer;
    private MerchantOffers offers;
    // Ticks until a bandit posing as a trader turns on the player he is trading with.
    private int tradeFuse;

    // How many times he has been grabbed.
    private int grabbed;
    public BlockPos debugTarget;

    /**
     * Paths may go through doorways that are already open, but he never plans a route that opens a
     * closed door himself.
     */
    public HumanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        var evaluator = this.getNavigation().getNodeEvaluator();
        if (evaluator != null) {
            evaluator.setCanPassDoors(true);
            evaluator.setCanOpenDoors(false);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default skin until applyIdentity or a loaded save replaces it.
        builder.define(DATA_SKIN, "auger-m");
    }

    @Override
    protected void registerGoals() {
        // The visit's state goals sit above wandering and looking around, so they preempt them.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.15D, false));
        // Targets this goal picks are refused by setTarget while he is spared or fleeing.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.goalSelector.addGoal(0, new FleeGoal(this, 1.45D));
        this.goalSelector.addGoal(0, new BegGoal(this, 1.3D));
        this.goalSelector.addGoal(1, new LootGoal(this, 1.1D));
        this.goalSelector.addGoal(1, new FeedGoal(this, 1.15D));
        this.goalSelector.addGoal(1, new DepartGoal(this, 1.0D));
        this.goalSelector.addGoal(2, new AtDoorGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LeaveGoal(this, 1.0D));
        this.goalSelector.addGoal(4, new InsideGoal(this, 1.0D));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    // --- Feeding

    public boolean wasFed() {
        return this.fed;
    }

    /** The player who fed him, or null if nobody did or that player is not online. */
    public ServerPlayer feeder(ServerLevel level) {
        if (this.feeder == null) return null;
        return level.getServer().getPlayerList().getPlayer(this.feeder);
    }

    // --- Trading

    /** Whether to present a stock at all: a trader, or a bandit disguised as one. */
    public boolean presentsAsTrader() {
        return this.role == HumanRole.TRADER || (this.role == HumanRole.BANDIT && this.disguise == HumanRole.TRADER);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The client only gets the default behaviour; all state changes happen on the server.
        if (!(this.level() instanceof ServerLevel level)) {
            return super.mobInteract(player, hand);
        }
        // Only the main hand is handled here; the off-hand gets the default behaviour.
        if (hand != InteractionHand.MAIN_HAND) return super.mobInteract(player, hand);

        // Nothing to do with him while he is armed, begging or walking away.
        if (this.hasDrawnWeapon() || this.isBegging() || this.isDeparting()) return InteractionResult.PASS;

        ItemStack held = player.getItemInHand(hand);
        // Food wins over trading and grabbing when he takes food.
        if (this.takesFood && FeedGoal.isFood(held)) {
            // Once fed he declines more food but still returns SUCCESS, so the held item is
            // neither eaten nor used.
            if (this.fed) {
                Encounters.say(this, Lines.foodDeclined(this.random));
                return InteractionResult.SUCCESS;
            }
            // Players with infinite materials keep the item.
            if (!player.hasInfiniteMaterials()) held.shrink(1);
            level.playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                    SoundEvents.GENERIC_EAT.value(), SoundSource.NEUTRAL, 0.9F, 1.0F);
            this.swing(hand);
            this.feed(player.getUUID(), 1);
            return InteractionResult.SUCCESS;
        }

        // The stock is rolled only while offers is null, so it keeps the tier of the first opening
        // inside. Tier is the day count divided by twenty, kept within 0..3: day 45 gives 2, and
        // day 60 onward gives 3.
        if (this.presentsAsTrader()) {
            if (!this.hasEnteredHouse()) {
                // No trading on the doorstep; he says so instead.
                Encounters.say(this, Lines.tradeOutside(this.random));
                return InteractionResult.SUCCESS;
            }
            // Stock tier grows every twenty days, up to 3.
            if (this.offers == null) this.offers = TraderStock.roll(this.random,
                    (int) Math.max(0L, Math.min(3L, level.getDefaultClockTime() / 24000L / 20L)));
            this.tradingPlayer = player;
            this.openTradingScreen(player, this.getDisplayName(), 1);
            // A bandit gets a new fuse on every opening, replacing any fuse still running.
            if (this.role == HumanRole.BANDIT) {
                // A fake stock: 45-84 ticks after the screen opens, he turns on the player.
                this.tradeFuse = 45 + this.random.nextInt(40);
                HumanLog.event(this, "opened a fake stock for %s \u2014 fuse %d", player.getGameProfile().name(), this.tradeFuse);
            }
            return InteractionResult.SUCCESS;
        }

        // Grabbing a bandit makes him draw early.
        if (this.role == HumanRole.BANDIT) {
            HumanLog.event(this, "provoked by %s \u2014 drawing early", player.getGameProfile().name());
            Reveal.provoke(level, this, player);
            return InteractionResult.SUCCESS;
        }
        // The count only grows; Encounters.grabbed is given the running total.
        this.grabbed++;
        HumanLog.event(this, "grabbed by %s (%d)", player.getGameProfile().name(), this.grabbed);
        Encounters.grabbed(this, this.grabbed);
        return InteractionResult.SUCCESS;
    }

    // Merchant

    @Override
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    @Override public Player getTradingPlayer() { return this.tradingPlayer; }
    /**
     * Lazily creates an empty list so callers never get null. Once offers is set here, the stock
     * roll in mobInteract no longer runs.
     */
    @Override public MerchantOffers getOffers() { return this.offers == null ? (this.offers = new MerchantOffers()) : this.offers; }
    @Override public void overrideOffers(MerchantOffers newOffers) { this.offers = newOffers; }
    @Override public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        // Reputation counts only when the trading player is a ServerPlayer.
        if (this.tradingPlayer instanceof ServerPlayer sp) Reputation.traded(sp);
    }
    @Override public void notifyTradeUpdated(ItemStack stack) {}
    @Override public int getVillagerXp() { return 0; }
    @Override public void overrideXp(int xp) {}
    @Override public boolean showProgressBar() { return false; }
    @Override public SoundEvent getNotifyTradeSound() { return SoundEvents.VILLAGER_YES; }
    @Override public boolean isClientSide() { return this.level().isClientSide(); }
    @Override public boolean stillValid(Player player) {
        // Only the player he is trading with, while he is alive and within 8 blocks.
        return this.tradingPlayer == player && this.isAlive() && player.distanceToSqr(this) < 64.0D;
    }

    /**
     * The first feeder is kept; later feeds by others do not replace him. The log entry is written
     * only on the first feed.
     */
    public void feed(UUID from, int count) {
        if (this.feeder == null) this.feeder = from;
        if (!this.fed) HumanLog.event(this, "FED (%d items) at %s", count, HumanLog.at(this));
        this.fed = true;
    }

    public boolean takesFood() {
        return this.takesFood;
    }

    // --- Where his door is

    public void assignDoor(Doors.DoorSpot spot) {
        this.doorPos = spot.door();
        this.outsideSpot = spot.outside();
        this.insideSpot = spot.inside();
    }

    public BlockPos getDoorPos() {
        return this.doorPos;
    }

    public BlockPos getOutsideSpot() {
        return this.outsideSpot;
    }

    public BlockPos getInsideSpot() {
        return this.insideSpot;
    }

    public boolean wasAnswered() {
        return this.answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isForcingEntry() {
        return this.forcingEntry;
    }

    public void setForcingEntry(boolean forcing) {
        if (this.forcingEntry != forcing) {
            HumanLog.event(this, "forcing entry -> %s  at %s", forcing, HumanLog.at(this));
        }
        this.forcingEntry = forcing;
    }

    public boolean brokeIn() {
        return this.brokeIn;
    }

    public void setBrokeIn(boolean v) {
        if (this.brokeIn != v) HumanLog.event(this, "broke the door -> %s  at %s", v, HumanLog.at(this));
        this.brokeIn = v;
    }

    int bumpRevealTimer() { return ++this.revealTimer; }
    boolean hasDrawnWeapon() { return this.drawn; }
    int getDrawTick() { return this.drawTick; }
    /**
     * drawTick records the reveal timer at the moment of drawing and stays -1 until then. It is
     * not reset when the weapon is put away.
     */
    void setDrawn(boolean v) {
        if (this.drawn != v) HumanLog.event(this, "weapon drawn -> %s  at %s", v, HumanLog.at(this));
        this.drawn = v;
        if (v) this.drawTick = this.revealTimer;
    }

    // --- Debugging and visit state

    public String debugSource = "-";

    public boolean isAtDoor() {
        return this.atDoor;
    }

    public void setAtDoor(boolean v) {
        if (this.atDoor != v) HumanLog.event(this, "at the door -> %s  at %s", v, HumanLog.at(this));
        this.atDoor = v;
    }

    public boolean isInvited() {
        return this.invited;
    }

    public void setInvited(boolean invited) {
        if (this.invited != invited) HumanLog.event(this, "invited in -> %s  at %s", invited, HumanLog.at(this));
        this.invited = invited;
    }

    public boolean isLeaving() {
        return this.leaving;
    }

    public void setLeaving(boolean leaving) {
        if (this.leaving != leaving) HumanLog.event(this, "heading for the door -> %s  at %s", leaving, HumanLog.at(this));
        this.leaving = leaving;
    }

    public boolean isBegging() {
        return this.begging;
    }

    public void setBegging(boolean begging) {
        if (this.begging != begging) HumanLog.event(this, "BEGGING -> %s  at %s", begging, HumanLog.at(this));
        this.begging = begging;
    }

    public boolean isFleeing() {
        return this.fleeing;
    }

    public void setFleeing(boolean fleeing) {
        if (this.fleeing != fleeing) HumanLog.event(this, "fleeing -> %s  at %s", fleeing, HumanLog.at(this));
        this.fleeing = fleeing;
    }

    public ServerPlayer getAttacker() {
        return this.attacker;
    }

    public boolean wasSpared() {
        return this.spared;
    }

    public void setSpared(boolean spared) {
        if (this.spared != spared) HumanLog.event(this, "SPARED -> %s  at %s", spared, HumanLog.at(this));
        this.spared = spared;
    }

    /** Whether he may let himself out. Off by default. */
    public boolean canLetHimselfOut() {
        return this.canLetHimselfOut;
    }

    public void setCanLetHimselfOut(boolean v) {
        this.canLetHimselfOut = v;
    }

    public boolean isLooting() {
        return this.looting;
    }

    public void setLooting(boolean looting) {
        if (this.looting != looting) HumanLog.event(this, "looting -> %s  at %s", looting, HumanLog.at(this));
        this.looting = looting;
    }

    public boolean isDeparting() {
        return this.departing;
    }

    public void setDeparting(boolean departing) {
        // Clears drawn directly, bypassing setDrawn, so no log entry is written. From here die()
        // treats a kill as murder again.
        if (departing) this.drawn = false;
        if (this.departing != departing) HumanLog.event(this, "walking away -> %s  at %s", departing, HumanLog.at(this));
        this.departing = departing;
    }

    public boolean isReadyToDepart() {
        return this.readyToDepart;
    }

    public void setReadyToDepart(boolean ready) {
        if (this.readyToDepart != ready) HumanLog.event(this, "ready to depart -> %s  at %s", ready, HumanLog.at(this));
        this.readyToDepart = ready;
    }

    public boolean hasEnteredHouse() {
        return this.enteredHouse;
    }

    public void setEnteredHouse(boolean v) {
        if (this.enteredHouse != v) HumanLog.event(this, "entered the house -> %s  at %s", v, HumanLog.at(this));
        this.enteredHouse = v;
    }

    @Override
    public void tick() {
        super.tick();
        // When the fuse runs out, close the trade screen and turn on the player.
        if (this.tradeFuse > 0 && this.level() instanceof ServerLevel level) {
            // The fuse counts down only on the server. If the mark is gone or dead when it hits
            // zero, nothing happens.
            if (--this.tradeFuse == 0) {
                Player mark = this.tradingPlayer;
                if (mark != null && mark.isAlive()) {
                    if (mark instanceof ServerPlayer sp) sp.closeContainer();
                    // Cleared before provoking, so stillValid fails for the mark from here on.
                    this.setTradingPlayer(null);
                    Reveal.provoke(level, this, mark);
                }
            }
        }

        // The other route to reveal: a bandit inside the house with no target.
        if (this.level() instanceof ServerLevel && this.role == HumanRole.BANDIT
                && this.enteredHouse && this.getTarget() == null && !this.spared && !this.begging && !this.departing) {
            // This runs only while he has no target, so it stops once Reveal or anything else
            // gives him one.
            Reveal.tick(this);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only the first player blow to a calm man starts the flight. Being armed, begging,
        // fleeing or departing already rules it out.
        if (source.getEntity() instanceof ServerPlayer sp
                && !this.hasDrawnWeapon() && !this.isBegging() && !this.isFleeing() && !this.isDeparting()) {
            // Setting fleeing before clearing the target makes setTarget refuse the retaliation
            // target that HurtByTargetGoal would pick.
            this.attacker = sp;
            this.setFleeing(true);
            this.setTarget(null);
            if (this.level() instanceof ServerLevel) {
                Encounters.say(this, Lines.attacked(this.getRandom()));
            }
        }
        // This check runs after the flee branch, so a breaking blow to a calm man leaves him both
        // fleeing and begging.
        if (source.getEntity() instanceof Player && Mercy.breaksOn(this, amount)) {
            // Capped blow; if he lives through it he breaks down and begs.
            boolean hit = super.hurtServer(level, source, Mercy.capDamage(this, amount));
            // Begging is set only if the capped blow did not kill him.
            if (this.isAlive()) {
                this.setBegging(true);
                this.setTarget(null);
                Mercy.breakDown(level, this);
            }
            return hit;
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void die(DamageSource source) {
        // Only kills by a player on the server touch reputation.
        if (this.level() instanceof ServerLevel && source.getEntity() instanceof ServerPlayer killer) {
            // Once he has drawn, killing him is self-defence.
            if (!this.hasDrawnWeapon()) {
                Reputation.murdered(killer);
            }
        }
        super.die(source);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // A spared or fleeing man takes no new targets; clearing is always allowed.
        if ((this.spared || this.fleeing) && target != null) return;
        super.setTarget(target);
    }

    public String getSkin() {
        return this.entityData.get(DATA_SKIN);
    }

    public void setSkin(String skin) {
        this.entityData.set(DATA_SKIN, skin);
    }

    public HumanRole getRole() {
        return this.role;
    }

    public void setRole(HumanRole role) {
        this.role = role;
        // A bandit poses as a trader 5 times in 14, otherwise as a refugee.
        this.disguise = role == HumanRole.BANDIT ? (this.random.nextInt(14) < 5 ? HumanRole.TRADER : HumanRole.REFUGEE) : role;

        // The switch covers every role, so a new HumanRole constant will not compile here until it
        // is given a chance.
        this.takesFood = switch (role) {
            case REFUGEE -> true;
            case BANDIT -> this.random.nextFloat() < 0.55F;
            case TRADER -> this.random.nextFloat() < 0.20F;
        };
    }

    /**
     * The role he shows. A bandit disguised as a trader shows as a trader; otherwise he shows as a refugee,
     * with one chance in four of showing as a bandit.
     */
    public HumanRole getPresentedRole() {
        // For a bandit disguised as a refugee this is rolled on every call, so two calls may
        // disagree.
        return this.role != HumanRole.BANDIT ? this.role
                : (this.disguise == HumanRole.TRADER ? HumanRole.TRADER : (this.random.nextInt(4) == 0 ? HumanRole.BANDIT : HumanRole.REFUGEE));
    }

    public void applyIdentity(HumanIdentity identity) {
        // Store just the bit after the folder so it serialises small.
        this.setSkin(identity.skin().getPath().replace("textures/entity/human/", "").replace(".png", ""));
        this.setCustomName(Component.literal(identity.name()));
        this.setCustomNameVisible(true);
    }

    @Override
    public boolean shouldBeSaved() {
        // False keeps him out of the level's entity saves.
        return false;
    }

    @Override
    public boolean requiresCustomPersistence() {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("Skin", this.getSkin());
        out.putString("Role", this.role.name());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        in.getString("Skin").ifPresent(this::setSkin);
        in.getString("Role").ifPresent(s -> {
            try {
                // This assigns the field directly, not through setRole, so disguise and takesFood
                // keep their defaults (REFUGEE, true). A missing key leaves the current role
                // unchanged.
                this.role = HumanRole.valueOf(s);
            } catch (IllegalArgumentException ignored) {
                // An unknown role name falls back to REFUGEE instead of failing the load.
                this.role = HumanRole.REFUGEE;
            }
        });
    }
}
