package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import name.modid.HardcoreWinter;
import name.modid.TestGame;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rule tests. Helpers are called directly on entities that are never added to the level, and the
 * server is not ticked.
 */
class VisitRulesTest {
    static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    @TempDir
    Path dir;
    MinecraftServer s;
    ServerLevel l;
    ServerPlayer p;
    /**
     * One seed is shared by every call in a test, so results depend on call order.
     */
    RandomSource rng = RandomSource.create(5);

    @BeforeEach
    void up() {
        s = TestGame.start(dir);
        l = s.overworld();
        TestGame.floor(l, 8);
        TestGame.hut(l, Blocks.OAK_DOOR);
        p = TestGame.player(s, new BlockPos(3, 64, 1));
    }

    HumanEntity man(HumanRole r, double z) {
        HumanEntity h = new HumanEntity(HardcoreWinter.HUMAN, l);
        h.setRole(r);
        h.setPos(3.5, 64, z);
        return h;
    }

    int bandits() {
        // Seed 9 on every call, so two counts differ only by reputation.
        RandomSource r = RandomSource.create(9);
        int n = 0;
        for (int i = 0; i < 2000; i++) if (Reputation.roll(p, r) == HumanRole.BANDIT) n++;
        return n;
    }

    @Test
    void reputationDriftsClampsShiftsOddsAndReadsItsFile() throws Exception {
        int neutral = bandits();
        // A neutral player meets a bandit in 25–35% of 2000 rolls.
        assertTrue(neutral > 500 && neutral < 700);
        Reputation.helped(p);
        // One act of help leaves the bandit odds exactly unchanged.
        assertEquals(neutral, bandits());
        // Five murders clamp at -100, which pushes the odds above 45%.
        for (int i = 0; i < 5; i++) Reputation.murdered(p);
        assertEquals(-100, Reputation.of(p));
        assertTrue(bandits() > 900);
        ServerPlayer q = s.addPlayer("Q");
        Reputation.helped(q);
        // Day 20: drifting one point a day brings q back to 0 and p from -100 to -80.
        l.setDayTime(20 * 24000);
        assertEquals(0, Reputation.of(q));
        assertEquals(-80, Reputation.of(p));
        Path f = s.getWorldPath(LevelResource.ROOT).resolve("hardcore-winter-reputation.dat");
        Reputation.save(s);
        // The file holds one line per player: uuid, value and day.
        assertTrue(Files.readAllLines(f).contains(p.getUUID() + " -80 20"));
        // Lines with a single token, no UUID, or no day are skipped. p's short line leaves p at 0
        // rather than -80, so load replaces what was held.
        Files.write(f, List.of("junk", "x 1 2", q.getUUID() + " 7 20", p.getUUID() + " 5"));
        Reputation.load(s);
        // q was saved on the current day, so no drift applies.
        assertEquals(7, Reputation.of(q));
        assertEquals(0, Reputation.of(p));
    }

    @Test
    void mercyBreaksADrawnBanditOnceAtTheThreshold() {
        HumanEntity h = man(HumanRole.BANDIT, 4);
        // An undrawn bandit never breaks.
        assertFalse(Mercy.breaksOn(h, 15));
        h.setDrawn(true);
        // The threshold is 15: a hit of 14 holds, a hit of 15 breaks him.
        assertFalse(Mercy.breaksOn(h, 14));
        assertTrue(Mercy.breaksOn(h, 15));
        // A hit of 100 is capped at 19.
        assertEquals(19, Mercy.capDamage(h, 100));
        h.setSpared(true);
        // Once spared, he does not break again.
        assertFalse(Mercy.breaksOn(h, 15));
        h = man(HumanRole.REFUGEE, 4);
        h.setDrawn(true);
        assertFalse(Mercy.breaksOn(h, 19));
    }

    int draws(HumanEntity h) {
        // Returns the first tick, counting from 1, on which he has drawn, or -1 after 700 ticks.
        for (int t = 1; t <= 700; t++) {
            Reveal.tick(h);
            if (h.hasDrawnWeapon()) return t;
        }
        return -1;
    }

    @Test
    void revealWaitsLongerWhileWatchedAndNotAtAllOutdoors() {
        // Yaw 0 faces +z, so the player at z 1.5 watches the bandit at 4.5, and the draw takes 600
        // ticks.
        p.snapTo(3.5, 64, 1.5, 0, 0);
        assertEquals(600, draws(man(HumanRole.BANDIT, 4.5)));
        HumanEntity f = man(HumanRole.BANDIT, 4.5);
        f.setBrokeIn(true);
        assertEquals(6, draws(f));
        p.snapTo(3.5, 64, 1.5, 180, 0);
        assertEquals(200, draws(man(HumanRole.BANDIT, 4.5)));
        // At z -4, outside, he never draws.
        assertEquals(-1, draws(man(HumanRole.BANDIT, -4)));
    }

    List<ItemStack> chest(BlockPos c) {
        List<ItemStack> out = new ArrayList<>();
        ChestBlockEntity e = (ChestBlockEntity) l.getBlockEntity(c);
        for (int i = 0; i < e.getContainerSize(); i++) out.add(e.getItem(i));
        return out;
    }

    @Test
    void stashLandsOnAMapTileCentreMarkedAndFilledByWealth() {
        // With no ground at any tile centre, the result is null.
        assertNull(Stash.place(l, BlockPos.ZERO, rng, 0));
        // 3×3 stone pads are laid at the tile centres -192 and 64, both of which are 64 mod 256.
        for (int x : new int[] {-192, 64}) for (int z : new int[] {-192, 64}) TestGame.fill(l, x - 1, 63, z - 1, x + 1, 63, z + 1, Blocks.STONE);
        BlockPos c = Stash.place(l, BlockPos.ZERO, rng, 0);
        assertTrue(Math.floorMod(c.getX(), 256) == 64 && Math.floorMod(c.getZ(), 256) == 64 && c.getY() == 64);
        assertTrue(Set.of(c.north(), c.south(), c.east(), c.west()).stream().anyMatch(b -> l.getBlockState(b.above(2)).is(Blocks.LANTERN)));
        // && binds tighter than ||: no gold at all, and no diamond stack above one.
        assertTrue(chest(c).stream().noneMatch(i -> i.is(Items.GOLD_INGOT) || i.is(Items.DIAMOND) && i.getCount() > 1));
        c = Stash.place(l, BlockPos.ZERO, rng, 4);
        assertTrue(chest(c).stream().anyMatch(i -> i.is(Items.DIAMOND) && i.getCount() >= 4));
        assertTrue(chest(c).stream().anyMatch(i -> i.is(Items.GOLD_INGOT)));
        HumanEntity h = man(HumanRole.BANDIT, 4);
        assertEquals(0, Stash.wealthOf(h));
        h.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.CHAINMAIL_BOOTS));
        assertEquals(1, Stash.wealthOf(h));
        // Helmets go in every slot, so only the material counts here: iron gives 3, diamond gives
        // 4.
        for (EquipmentSlot e : ARMOR) h.setItemSlot(e, new ItemStack(Items.IRON_HELMET));
        assertEquals(3, Stash.wealthOf(h));
        for (EquipmentSlot e : ARMOR) h.setItemSlot(e, new ItemStack(Items.DIAMOND_HELMET));
        assertEquals(4, Stash.wealthOf(h));
    }

    boolean offers(int tier, Item item, int rolls) {
        for (int i = 0; i < rolls; i++) {
            var o = TraderStock.roll(rng, tier);
            assertTrue(o.size() >= 5 && o.size() <= 8);
            if (o.stream().map(MerchantOffer::getResult).anyMatch(r -> r.is(item))) return true;
        }
        return false;
    }

    @Test
    void traderStockGrowsWithTier() {
        // Within 300 rolls, the enchanted golden apple first appears at tier 3 and the carrot at
        // tier 1.
        assertFalse(offers(2, Items.ENCHANTED_GOLDEN_APPLE, 300));
        assertTrue(offers(3, Items.ENCHANTED_GOLDEN_APPLE, 300));
        assertFalse(offers(0, Items.CARROT, 300));
        assertTrue(offers(1, Items.CARROT, 300));
    }

    @Test
    void tradeTakesNothingWithoutThePriceOutOfReachOrOutOfStock() {
        HumanEntity t = man(HumanRole.TRADER, 4);
        t.setEnteredHouse(true);
        t.interact(p, InteractionHand.MAIN_HAND);
        MerchantOffer o = t.getOffers().get(0);
        ItemCost a = o.getItemCostA();
        assertFalse(p.trade(0));
        // Nine prices are held, so stock runs out before payment does.
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(a.item(), a.count() * 9));
        o.getItemCostB().ifPresent(c -> p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(c.item(), c.count() * 9)));
        // At z 12 he is out of reach: the trade fails, and uses and reputation stay 0.
        t.setPos(3.5, 64, 12);
        assertFalse(p.trade(0));
        assertEquals(0, o.getUses());
        assertEquals(0, Reputation.of(p));
        t.setPos(3.5, 64, 4);
        int n = 0;
        while (p.trade(0)) n++;
        assertTrue(n > 0 && o.isOutOfStock());
        // Each trade took exactly cost A: count × (9 − n) is left.
        assertEquals(a.count() * (9 - n), p.getMainHandItem().getCount());
    }

    Set<Item> gifts(long day) {
        l.setDayTime(day * 24000);
        HumanEntity h = man(HumanRole.REFUGEE, 4);
        // Earlier drops are cleared so only this call's gifts are counted.
        for (ItemEntity e : l.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(9), e -> true)) e.discard();
        for (int i = 0; i < 300; i++) Keepsake.give(l, h, p);
        Set<Item> out = new java.util.HashSet<>();
        for (ItemEntity e : l.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(9), e -> true)) {
            ItemStack st = e.getItem();
            assertTrue(st.getMaxDamage() == 0 || st.getDamageValue() < st.getMaxDamage());
            out.add(st.getItem());
        }
        return out;
    }

    @Test
    void keepsakeGiftsGrowWithTheDay() {
        Set<Item> early = gifts(0);
        for (Item i : List.of(Items.IRON_NUGGET, Items.EMERALD, Items.IRON_INGOT, Items.GOLD_INGOT, Items.CARROT, Items.POTATO))
            assertFalse(early.contains(i));
        assertTrue(gifts(60).containsAll(List.of(Items.GOLD_INGOT, Items.POTATO, Items.EMERALD)));
    }

    @Test
    void gearFollowsTheDayAndOnlyBanditsDropIt() {
        for (HumanRole r : List.of(HumanRole.REFUGEE, HumanRole.BANDIT)) {
            HumanEntity h = man(r, 4);
            boolean diamond = false;
            for (int i = 0; i < 300; i++) {
                // The day alternates between 0 and 60.
                l.setDayTime(i % 2 * 60 * 24000L);
                HumanGear.apply(h, l, rng);
                assertTrue(Set.of(Items.TORCH, HardcoreWinter.HANDHELD_TORCH, HardcoreWinter.HANDHELD_LANTERN).contains(h.getMainHandItem().getItem()));
                for (EquipmentSlot e : ARMOR) {
                    ItemStack st = h.getItemBySlot(e);
                    boolean d = st.is(Items.DIAMOND_HELMET) || st.is(Items.DIAMOND_CHESTPLATE) || st.is(Items.DIAMOND_LEGGINGS) || st.is(Items.DIAMOND_BOOTS);
                    // Diamond armour never appears on day 0, but must appear at least once on day
                    // 60.
                    assertFalse(d && i % 2 == 0);
                    diamond |= d;
                    // The ternary binds looser than ||: 0 for empty slots or refugees, 0.5 for
                    // each piece a bandit wears.
                    assertEquals(st.isEmpty() || r == HumanRole.REFUGEE ? 0F : 0.5F, h.getDropChance(e));
                }
            }
            assertTrue(diamond);
        }
    }
}
