// Stand-in for Minecraft's Player: a game profile, a game mode, a trading screen that trades, no walking of its own.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private GameType gameMode = GameType.SURVIVAL;
    private Merchant tradingMerchant;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() { return this.gameProfile; }
    @Override public Component getName() { return Component.literal(this.gameProfile.name()); }
    public GameType gameMode() { return this.gameMode; }
    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public boolean isCreative() { return this.gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return this.gameMode == GameType.SPECTATOR; }
    public boolean hasInfiniteMaterials() { return this.isCreative(); }

    @Override
    public boolean canBeSeenAsEnemy() { return !this.isCreative() && !this.isSpectator() && super.canBeSeenAsEnemy(); }
    // Host: what Merchant.openTradingScreen opens, and the merchant whose trading screen is open, or null.
    public void openMerchant(Merchant merchant) { this.tradingMerchant = merchant; }
    public Merchant getTradingMerchant() { return this.tradingMerchant; }

    // Host: the trading screen's part, taking the offer at index while the merchant is still valid and the
    // offer in stock. The price comes from his hands (cost A from one, cost B from the other), the result
    // goes to an empty hand or at his feet, then the merchant is told. False when nothing was traded.
    public boolean trade(int index) {
        Merchant merchant = this.tradingMerchant;
        if (merchant == null || !merchant.stillValid(this)) return false;
        MerchantOffer offer = merchant.getOffers().get(index);
        ItemStack main = this.getMainHandItem(), off = this.getOffhandItem();
        ItemStack payA = pays(main, off, offer) ? main : off, payB = payA == main ? off : main;
        if (offer.isOutOfStock() || !pays(payA, payB, offer)) return false;
        payA.shrink(offer.getItemCostA().count());
        offer.getItemCostB().ifPresent(cost -> payB.shrink(cost.count()));
        ItemStack result = offer.getResult();
        if (main.isEmpty()) this.setItemSlot(EquipmentSlot.MAINHAND, result);
        else if (off.isEmpty()) this.setItemSlot(EquipmentSlot.OFFHAND, result);
        else if (this.level() instanceof ServerLevel level) this.spawnAtLocation(level, result);
        merchant.notifyTrade(offer);
        return true;
    }

    private static boolean pays(ItemStack a, ItemStack b, MerchantOffer offer) {
        return holds(a, offer.getItemCostA()) && offer.getItemCostB().map(cost -> holds(b, cost)).orElse(true);
    }

    private static boolean holds(ItemStack stack, ItemCost cost) {
        return stack.is(cost.item()) && stack.getCount() >= cost.count();
    }

    // A merchant still trading with this player lets go of him.
    public void closeContainer() {
        Merchant merchant = this.tradingMerchant;
        this.tradingMerchant = null;
        if (merchant != null && merchant.getTradingPlayer() == this) merchant.setTradingPlayer(null);
    }

    // The head turns with the yaw.
    @Override
    public void setYRot(float yRot) {
        super.setYRot(yRot);
        this.yHeadRot = yRot;
    }

    // Put where its client (or the host) puts it: no walking or falling of its own.
    @Override protected void travel() {}
    // A dead player stays until respawned.
    @Override protected void tickDeath() { this.deathTime++; }

    // Drops everything he holds and wears.
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                this.spawnAtLocation(level, stack);
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return !this.isCreative() && !this.isSpectator() && super.hurtServer(level, source, amount);
    }

    @Override
    public void die(DamageSource source) {
        this.closeContainer();
        super.die(source);
    }
}
