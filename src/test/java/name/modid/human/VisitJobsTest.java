/*
 * Tests what happens once a stranger is at or inside the house: settling by the heat and leaving
 * in daylight, feeding, trading, bandits drawing a weapon, begging and being spared or killed,
 * reputation, looting a dead player, and the handheld lantern. Each test gets a fresh world with a
 * floor, a hut whose door position comes back from TestGame.hut, a torch inside at (5, 64, 5), the
 * player just inside at z 1 and the time at night. Helpers bring a stranger to the door, open it
 * for him, set the player's hands and deal player damage. run() ticks until its condition holds
 * and fails the test if the condition still fails at the cap.
 */
package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import name.modid.HardcoreWinter;
import name.modid.TestGame;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VisitJobsTest {
    @TempDir
    Path dir;
    MinecraftServer s;
    ServerLevel l;
    ServerPlayer p;
    BlockPos door;

    @BeforeEach
    void up() {
        s = TestGame.start(dir);
        l = s.overworld();
        TestGame.floor(l, 24);
        door = TestGame.hut(l, Blocks.OAK_DOOR);
        // The torch is the heat source the refugee settles beside in job14.
        l.setBlock(new BlockPos(5, 64, 5), Blocks.TORCH.defaultBlockState(), 3);
        p = TestGame.player(s, new BlockPos(3, 64, 1));
        l.setDayTime(18000);
    }

    @AfterEach
    void down() {
        s.stopServer();
    }

    /**
     * Unlike the job tests' helper, this one asserts the condition itself instead of returning it.
     */
    void run(BooleanSupplier c, int max) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) TestGame.tick(s, 1);
        assertTrue(c.getAsBoolean());
    }

    // A stranger of the role (a bandit posing as a trader or not) come to the door.
    HumanEntity at(HumanRole r, boolean trader) {
        HumanEntity h = HardcoreWinter.spawnStranger(p, r);
        // The role stays the same; setRole is called again, up to 300 times, until
        // presentsAsTrader() gives the wanted value.
        for (int i = 0; i < 300 && h.presentsAsTrader() != trader; i++) h.setRole(r);
        run(h::isAtDoor, 600);
        return h;
    }

    // The player opens the door and he walks in.
    HumanEntity in(HumanEntity h) {
        var st = l.getBlockState(door);
        ((DoorBlock) st.getBlock()).setOpen(p, l, st, door, true);
        run(h::hasEnteredHouse, 300);
        return h;
    }

    void use(HumanEntity h) {
        h.interact(p, InteractionHand.MAIN_HAND);
    }

    // The offer's price in the player's hands: cost A in the main hand, cost B in the off hand.
    void pay(MerchantOffer o) {
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(o.getItemCostA().item(), o.getItemCostA().count()));
        // An offer without a second cost leaves the off hand empty.
        p.setItemSlot(EquipmentSlot.OFFHAND, o.getItemCostB().map(c -> new ItemStack(c.item(), c.count())).orElse(ItemStack.EMPTY));
    }

    void hit(HumanEntity h, float f) {
        h.hurtServer(l, h.damageSources().playerAttack(p), f);
    }

    void hold(EquipmentSlot e, Item i) {
        // Stacks of 3, so one item taken shows as a count of 2.
        p.setItemSlot(e, new ItemStack(i, 3));
    }

    List<ItemEntity> items() {
        // Dropped items still alive within 40 blocks of the player.
        return l.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(40), ItemEntity::isAlive);
    }

    @Test
    void job14_settlesClosesDoorLeavesAtDaylightAndPaysHelper() {
        HumanEntity h = in(at(HumanRole.REFUGEE, false));
        // Once he is in, the door must shut again within 40 ticks.
        run(() -> !Doors.isOpen(l, door), 40);
        run(() -> h.distanceToSqr(5.5, 64, 5.5) < 5, 300);
        // He chose his spot because of heat, the torch's position.
        assertEquals("heat", h.debugSource);
        // 25000 is 1000 ticks into the next day, in daylight.
        l.setDayTime(25000);
        run(h::isLeaving, 2500);
        run(h::canLetHimselfOut, 800);
        run(h::isRemoved, 400);
        // On leaving he drops a named item thrown toward positive z, and the player's reputation
        // reads as helped.
        assertTrue(items().stream().anyMatch(i -> i.getItem().has(DataComponents.CUSTOM_NAME) && i.getDeltaMovement().z > 0));
        assertEquals(Reputation.HELPED, Reputation.of(p));
    }

    @Test
    void job15_foodHandedOrDroppedFeedsOnce() {
        HumanEntity b = HardcoreWinter.spawnStranger(p, HumanRole.REFUGEE);
        hold(EquipmentSlot.MAINHAND, Items.BREAD);
        // Two uses with bread in hand: he is fed, and only one of the 3 loaves is taken.
        use(b);
        use(b);
        assertTrue(b.wasFed());
        assertEquals(2, p.getMainHandItem().getCount());
        HumanEntity a = HardcoreWinter.spawnStranger(p, HumanRole.REFUGEE);
        // Two loaves dropped 2 blocks away; he picks up one, and 60 ticks later one is still lying
        // there.
        for (int i = 0; i < 2; i++) l.addFreshEntity(new ItemEntity(l, a.getX() + 2, a.getY(), a.getZ(), new ItemStack(Items.BREAD)));
        run(a::wasFed, 60);
        TestGame.tick(s, 60);
        assertEquals(1, items().size());
    }

    @Test
    void job16_traderTradesInsideOnlyAndAFakeStockEndsInAttack() {
        HumanEntity t = at(HumanRole.TRADER, true);
        // At the door, using him opens no trade; only once he is inside does trading start.
        use(t);
        assertNull(p.getTradingMerchant());
        use(in(t));
        assertSame(t, p.getTradingMerchant());
        assertTrue(t.getOffers().size() >= 5);
        MerchantOffer o = t.getOffers().get(0);
        pay(o);
        // Trading the first offer with its exact price puts the result in the main hand, counts
        // one use and records the player as a trader.
        assertTrue(p.trade(0));
        assertEquals(o.getResult().toString(), p.getMainHandItem().toString());
        assertEquals(1, o.getUses());
        assertEquals(Reputation.TRADED, Reputation.of(p));
        p.closeContainer();
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY); // what he bought may be food
        // A bandit posing as a trader opens a trade, then draws within 90 ticks, which closes the
        // trade, and the player is hurt within 200 ticks.
        HumanEntity b = in(at(HumanRole.BANDIT, true));
        use(b);
        assertSame(b, p.getTradingMerchant());
        run(b::hasDrawnWeapon, 90);
        assertNull(p.getTradingMerchant());
        run(() -> p.getHealth() < 20, 200);
    }

    @Test
    void job17_banditDrawsBegsAndIsSparedOrRefused() {
        // Yaw 180 turns the player to face north, toward the door.
        p.snapTo(3.5, 64, 1.5, 180, 0);
        HumanEntity a = in(at(HumanRole.BANDIT, false));
        // Stone at y 63 at the four points where x and z are each -192 or 64.
        for (int x : new int[] {-192, 64}) for (int z : new int[] {-192, 64}) l.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        run(a::hasDrawnWeapon, 450);
        run(() -> a.getTarget() == p, 30);
        assertTrue(l.playedSounds.stream().anyMatch(x -> x.sound() == HardcoreWinter.HUMAN_LAUGH));
        a.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.EMERALD, 5));
        // 16 damage makes him beg and empties his main hand.
        hit(a, 16);
        assertTrue(a.isBegging() && a.getMainHandItem().isEmpty());
        ClientPlayNetworking.send(new AskPayload(a.getId(), Questions.SPARE));
        TestGame.tick(s, 1);
        assertTrue(a.wasSpared() && a.isDeparting());
        // Sparing him drops the emeralds and a filled map; the map's first marker points to a
        // chest at y 64 whose first slot holds bread.
        assertTrue(items().stream().anyMatch(i -> i.getItem().is(Items.EMERALD)));
        ItemStack map = items().stream().map(ItemEntity::getItem).filter(i -> i.is(Items.FILLED_MAP)).findFirst().orElseThrow();
        var e = map.get(DataComponents.MAP_DECORATIONS).decorations().values().iterator().next();
        var c = (ChestBlockEntity) l.getBlockEntity(BlockPos.containing(e.x(), 64, e.z()));
        assertTrue(c.getItem(0).is(Items.BREAD));
        // The watch message carries his id and the mercy watch length.
        assertTrue(p.connection.sentPayloads.contains(new WatchPayload(a.getId(), Mercy.WATCH_TICKS)));
        HumanEntity b = at(HumanRole.BANDIT, false);
        // Used at the door, this bandit draws at once without being let in.
        use(b);
        assertTrue(b.hasDrawnWeapon());
        hit(b, 16);
        // Refusing mercy ends the begging; two more hits kill him, and the player's reputation
        // stays at 0.
        ClientPlayNetworking.send(new AskPayload(b.getId(), Questions.KILL));
        TestGame.tick(s, 1);
        assertFalse(b.isBegging());
        hit(b, 16);
        hit(b, 100);
        assertFalse(b.isAlive());
        assertEquals(0, Reputation.of(p));
    }

    @Test
    void job18_attackedFleesAndReportsMurderCostsReputationDriftsAndPersists() {
        HumanEntity r = at(HumanRole.REFUGEE, false);
        // A single point of damage makes a refugee flee; within 1300 ticks he stops fleeing and
        // departs, and the player is marked as witnessed.
        hit(r, 1);
        assertTrue(r.isFleeing());
        run(() -> !r.isFleeing(), 1300);
        assertTrue(r.isDeparting());
        assertEquals(Reputation.WITNESSED, Reputation.of(p));
        // Killing a second refugee outright drops the reputation to -43; three days later it has
        // drifted to -40.
        hit(HardcoreWinter.spawnStranger(p, HumanRole.REFUGEE), 100);
        assertEquals(-43, Reputation.of(p));
        l.setDayTime(l.getDayTime() + 3 * 24000);
        assertEquals(-40, Reputation.of(p));
        // The lower reputation makes bandits clearly more likely than for a newly added player, by
        // more than 40 in 1000 rolls.
        assertTrue(bandits(p) > bandits(s.addPlayer("Other")) + 40);
        s.stopServer();
        // After a restart in the same folder, the player added as Tester still reads -40, so the
        // value was saved with the world.
        s = TestGame.start(dir);
        assertEquals(-40, Reputation.of(s.addPlayer("Tester")));
    }

    int bandits(ServerPlayer x) {
        // The same seed on every call means both players are rolled against the same random
        // sequence.
        RandomSource rng = RandomSource.create(7);
        int n = 0;
        for (int i = 0; i < 1000; i++) if (Reputation.roll(x, rng) == HumanRole.BANDIT) n++;
        return n;
    }

    @Test
    void job19_banditLootsTwoStacksOfHisDeadVictimThenDeparts() {
        HumanEntity b = in(at(HumanRole.BANDIT, false));
        hold(EquipmentSlot.MAINHAND, Items.COAL);
        hold(EquipmentSlot.OFFHAND, Items.FLINT);
        hold(EquipmentSlot.HEAD, Items.LEATHER_HELMET);
        use(b);
        // At 2 health the bandit's attacks kill the player within 200 ticks, leaving his three
        // held stacks on the ground.
        p.setHealth(2);
        run(() -> !p.isAlive(), 200);
        assertEquals(3, items().size());
        run(b::isDeparting, 400);
        List<Item> left = items().stream().map(i -> i.getItem().getItem()).toList();
        // When he departs, two stacks are left, and his off hand holds an item that is not among
        // them.
        assertEquals(2, left.size());
        assertFalse(left.contains(b.getOffhandItem().getItem()) || b.getOffhandItem().isEmpty());
    }

    @Test
    void job21_raisedLanternBurnsOilAndLightsCount() {
        ItemStack lan = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        p.setItemSlot(EquipmentSlot.MAINHAND, lan);
        // Raising the lantern starts burning oil at one point of damage per tick: 10 ticks give
        // 10.
        lan.getItem().use(l, p, InteractionHand.MAIN_HAND);
        TestGame.tick(s, 10);
        assertEquals(10, lan.getDamageValue());
        assertTrue(HardcoreWinter.isHoldingLitLightSource(p, p.getUUID()));
        // Three points short of breaking, five more ticks stop at one short, and the lantern goes
        // out and is lowered.
        lan.setDamageValue(lan.getMaxDamage() - 3);
        TestGame.tick(s, 5);
        assertEquals(lan.getMaxDamage() - 1, lan.getDamageValue());
        assertFalse(p.isUsingItem() || HardcoreWinter.isHoldingLitLightSource(p, p.getUUID()));
        // A torch, a lantern or a handheld torch in the off hand each count as a lit light source.
        for (Item i : new Item[] {Items.TORCH, Items.LANTERN, HardcoreWinter.HANDHELD_TORCH}) {
            hold(EquipmentSlot.OFFHAND, i);
            assertTrue(HardcoreWinter.isHoldingLitLightSource(p, p.getUUID()));
        }
    }
}
