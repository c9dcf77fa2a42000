/*
 * Drives a server and its connected client together, one client tick after each server tick, and
 * checks what the client shows: the goblin attack and its model, snow and breath particles, night
 * storm fog and sky, the cold status on the HUD, item tooltips, the door dialogue and departure
 * screens, dynamic light, Iris block ids, human skins, the sled model, the experimental warning
 * and the off-hand lantern arm. Most tests call world to build a floor, a hut and a player; down
 * stops that server and clears the screen after every test. Results are read back from frames made
 * by mc.renderFrame, filtered by submit type, and from the client's particle list.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.mojang.serialization.Lifecycle;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import name.modid.Config;
import name.modid.HardcoreWinter;
import name.modid.IcyGoblinEntity;
import name.modid.SledEntity;
import name.modid.TestGame;
import name.modid.flora.FrozenFlora;
import name.modid.human.HumanEntity;
import name.modid.human.HumanRole;
import net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector.ArmSubmit;
import net.minecraft.client.renderer.SubmitNodeCollector.ItemSubmit;
import net.minecraft.client.renderer.SubmitNodeCollector.ModelSubmit;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
    @TempDir
    Path dir;
    MinecraftServer s;
    ServerLevel l;
    ServerPlayer p;
    /**
     * One Minecraft instance serves every test, which is why down must clear its screen.
     */
    final Minecraft mc = Minecraft.getInstance();

    /** Floor, hut, the time of day, the player at (x, 64, z). */
    void world(int x, int z, long time) {
        s = TestGame.start(dir);
        l = s.overworld();
        // A floor of radius 40 leaves room for the walks north to z -15 and z -30 made in the
        // tests below.
        TestGame.floor(l, 40);
        TestGame.hut(l, Blocks.OAK_DOOR);
        l.setDayTime(time);
        p = TestGame.player(s, new BlockPos(x, 64, z));
    }

    @AfterEach
    void down() {
        // s stays null in a test that never calls world, such as job30.
        if (s != null) s.stopServer();
        mc.setScreen(null);
    }

    /**
     * Checks the condition before each tick and once more at the end, so it returns true exactly
     * when the condition held within max ticks.
     */
    boolean run(BooleanSupplier c, int max) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) TestGame.tick(s, 1);
        return c.getAsBoolean();
    }

    List<ParticleOptions> particles(int ticks) {
        // Clears the list first, so only particles spawned during these ticks are counted.
        mc.level.particles.clear();
        TestGame.tick(s, ticks);
        return mc.level.particles.stream().map(Level.Particle::options).toList();
    }

    static long n(List<ParticleOptions> ps, ParticleOptions t) {
        return ps.stream().filter(t::equals).count();
    }

    List<ModelSubmit> models() {
        // Renders a new frame on each call and keeps only its model submits.
        return mc.renderFrame().world().submits(ModelSubmit.class);
    }

    boolean hud(String label) {
        return mc.renderFrame().gui().strings().contains(label);
    }

    void hold(EquipmentSlot slot, Item item) {
        p.setItemSlot(slot, item == null ? ItemStack.EMPTY : new ItemStack(item));
    }

    HumanEntity stranger() {
        TestGame.tick(s, 1); // Encounters' tick count follows this server
        return HardcoreWinter.spawnStranger(p, HumanRole.REFUGEE);
    }

    /** Block light of a block's last section rebuild. */
    int light(BlockPos pos) {
        // Keeps the low 16 bits and drops the lowest 4; a packed value of 0x00F0, for example,
        // gives 15.
        return (mc.levelExtractor.rebuiltLightAt(pos) & 0xFFFF) >> 4;
    }

    /** The player points at a dialogue option and clicks it once the click guard is over. */
    void click(String option) throws InterruptedException {
        Text t = mc.renderFrame().gui().texts().stream()
                .filter(x -> x.text().substring(2).equals(option)).findFirst().orElseThrow();
        mc.mouseHandler.setPosition(t.x() + 5, t.y() + 3);
        // A frame is rendered after the pointer moves, so the hover over the option can register
        // before the click.
        mc.renderFrame();
        Thread.sleep(450);
        mc.mouseHandler.click(0);
    }

    @Test
    void job20_icyGoblinAttacksAPlayerInReachAndRendersWithItsModel() {
        // The player is outside, north of the hut, at night, and the goblin is placed 3.5 blocks
        // further north.
        world(3, -10, 14000);
        IcyGoblinEntity g = HardcoreWinter.ICY_GOBLIN.create(l, EntitySpawnReason.COMMAND);
        g.snapTo(3.5, 64, -13.5, 0, 0);
        l.addFreshEntity(g);
        float hp = p.getHealth();
        assertTrue(run(() -> p.getHealth() < hp, 200));
        assertTrue(models().stream().anyMatch(m -> m.model() instanceof IcyGoblinModel
                && m.texture().toString().equals("hardcore-winter:textures/entity/icy_goblin.png")));
    }

    @Test
    void job22_snowHeavierAtNightNoneUnderARoofBreathAndLanternFlame() {
        world(3, -10, 1000);
        long day = n(particles(70), ParticleTypes.SNOWFLAKE);
        l.setDayTime(14000);
        long night = n(particles(70), ParticleTypes.SNOWFLAKE);
        // With integer division, 10 flakes by day would need at least 16 at night.
        assertTrue(day > 0 && night > day * 3 / 2, day + " " + night);
        // The player is now inside the hut, under its roof.
        p.snapTo(3.5, 64, 3.5, 0, 0);
        hold(EquipmentSlot.OFFHAND, HardcoreWinter.HANDHELD_LANTERN);
        HardcoreWinter.HANDHELD_LANTERN.use(l, p, InteractionHand.OFF_HAND);
        List<ParticleOptions> in = particles(70);
        assertEquals(0, n(in, ParticleTypes.SNOWFLAKE));
        // The white smoke stands for breath and the small flames for the lantern that was just
        // used.
        assertTrue(n(in, ParticleTypes.WHITE_SMOKE) > 0);
        assertTrue(n(in, ParticleTypes.SMALL_FLAME) > 0);
    }

    @Test
    void job23_nightStormPullsFogInDarkensSkyCoolsLightmapUnlessSwitchedOff() {
        world(3, -10, 1000);
        // 150 daytime ticks give the calm baseline; 600 night ticks let the storm build.
        TestGame.tick(s, 150);
        Minecraft.Frame calm = mc.renderFrame();
        l.setDayTime(14000);
        TestGame.tick(s, 600);
        Minecraft.Frame storm = mc.renderFrame();
        Config.stormFog = 0;
        Config.skyGrading = false;
        TestGame.tick(s, 1);
        Minecraft.Frame off = mc.renderFrame();
        // Both settings are restored before the assertions, so a failure cannot leave them
        // switched off for later tests.
        Config.stormFog = 1;
        Config.skyGrading = true;
        assertEquals(192F, calm.fog().renderDistanceEnd);
        assertTrue(storm.fog().renderDistanceEnd < 180F);
        assertEquals(192F, off.fog().renderDistanceEnd);
        assertTrue(storm.sky().starBrightness < 0.4F);
        assertEquals(0.5F, off.sky().starBrightness);
        assertTrue(storm.lightmap().skyLightColor.x() < 0.045F);
        assertEquals(0.05F, off.lightmap().skyLightColor.x(), 1e-6);
    }

    @Test
    void job24_coldStatusChillsOutdoorsAtNightAndWarmsByStrongHeat() {
        world(3, 3, 14000);
        // Indoors at night, the player first has to settle at Comfortable.
        assertTrue(run(() -> hud("Comfortable"), 1200));
        p.snapTo(3.5, 64, -15.5, 0, 0);
        // Outside, each label in turn must appear within 800 ticks of the one before.
        for (String label : List.of("Chilled", "Freezing", "Hypothermic")) {
            assertTrue(run(() -> hud(label), 800), label);
        }
        // The fire lies within two blocks of the player's spot at (3.5, -15.5).
        l.setBlock(new BlockPos(5, 64, -16), Blocks.FIRE.defaultBlockState(), 3);
        assertTrue(run(() -> hud("Warm"), 500));
    }

    @Test
    void job25_tooltipsShowLanternOilAndLeatherWarmth() {
        world(3, 3, 1000);
        ItemStack lantern = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        lantern.setDamageValue(27000);
        assertEquals("Oil: 25%", Screen.getTooltipFromItem(mc, lantern).get(1).getString());
        assertEquals("Warmth +1",
                Screen.getTooltipFromItem(mc, new ItemStack(Items.LEATHER_BOOTS)).get(1).getString());
    }

    /** The yaw from the player toward him. */
    float yawTo(HumanEntity h) {
        // Minecraft yaw counts 0 as facing +z, hence the 90-degree shift; someone straight to the
        // +z side gives atan2 = 90 and a yaw of 0.
        return (float) Math.toDegrees(Math.atan2(h.getZ() - mc.player.getZ(), h.getX() - mc.player.getX())) - 90F;
    }

    @Test
    void job26_dialogueScreenOpensSendsAsksClosesAndWatchesHimGo() throws Exception {
        world(3, 1, 14000);
        p.snapTo(3.5, 64, 1.5, 180, 0); // facing the door: a bandit inside is unwatched
        TestGame.tick(s, 1);
        HumanEntity h = HardcoreWinter.spawnStranger(p, HumanRole.BANDIT);
        // The dialogue must open within 1500 ticks once the bandit comes to the door.
        assertTrue(run(() -> mc.screen instanceof DialogueScreen, 1500));
        click("come in");
        assertNull(mc.screen);
        TestGame.tick(s, 1);
        assertTrue(h.isInvited());
        // The screen must stay closed during the next 100 ticks.
        TestGame.tick(s, 100);
        assertNull(mc.screen);
        List<String> said = DoorDialogue.transcript();
        assertTrue(said.stream().anyMatch(t -> t.startsWith("<" + h.getCustomName().getString() + ">")), "" + said);
        // Every transcript line begins with a speaker tag, and at least one is tagged with the
        // bandit's own name.
        assertTrue(said.stream().allMatch(t -> t.startsWith("<")));

        BlockPos door = new BlockPos(3, 64, 0);
        ((DoorBlock) Blocks.OAK_DOOR).setOpen(p, l, l.getBlockState(door), door, true);
        assertTrue(run(() -> h.getTarget() == p, 900)); // he drew on the player
        // 16 damage brings him low enough to beg, so the mercy choices appear.
        h.hurtServer(l, h.damageSources().playerAttack(p), 16);
        assertTrue(run(() -> mc.screen instanceof DialogueScreen, 20)); // he begs: the mercy choices
        click("let him go");
        assertNull(mc.screen);
        mc.player.setYRot(yawTo(h) + 180); // looking away from him
        TestGame.tick(s, 1);
        assertInstanceOf(DepartureScreen.class, mc.screen);
        // open keeps the elapsed time of the last pass in which the departure screen was still up.
        long start = System.currentTimeMillis(), open = 0;
        // Runs on the wall clock for up to 12 seconds, ticking and rendering about every 50 ms,
        // because the screen closes by time rather than by ticks.
        while (mc.screen != null && System.currentTimeMillis() - start < 12000) {
            open = System.currentTimeMillis() - start;
            assertInstanceOf(DepartureScreen.class, mc.screen);
            TestGame.tick(s, 1);
            mc.renderFrame();
            Thread.sleep(50);
        }
        assertNull(mc.screen);
        assertTrue(open > 7000, "" + open);
        assertTrue(Math.abs(Mth.wrapDegrees(yawTo(h) - mc.player.getYRot())) < 30F); // the camera followed him
    }

    @Test
    void job27_heldOrStrangersLightRaisesBlockLightAndMarksSections() {
        world(3, -10, 14000);
        TestGame.tick(s, 1);
        hold(EquipmentSlot.MAINHAND, Items.TORCH);
        // Snapshots the count of marked sections, so only marks from the next tick are counted.
        int marks = mc.levelExtractor.marks();
        TestGame.tick(s, 1);
        mc.renderFrame();
        assertTrue(mc.levelExtractor.marks() > marks);
        assertTrue(light(new BlockPos(3, 63, -10)) >= 7);
        // Twenty blocks further north, the light must follow the player into sections that were
        // not lit before.
        p.snapTo(3.5, 64, -29.5, 0, 0);
        marks = mc.levelExtractor.marks();
        TestGame.tick(s, 1);
        mc.renderFrame();
        assertTrue(mc.levelExtractor.marks() > marks);
        BlockPos there = new BlockPos(3, 63, -30);
        assertTrue(light(there) >= 7);
        hold(EquipmentSlot.MAINHAND, null);
        TestGame.tick(s, 1);
        mc.renderFrame();
        // Once the torch is dropped, the next rebuild shows no block light at that spot.
        assertEquals(0, light(there));

        p.snapTo(3.5, 64, 1.5, 0, 0);
        HumanEntity h = stranger();
        TestGame.tick(s, 1);
        mc.renderFrame();
        // A stranger standing near the player lights the block under his own feet.
        assertTrue(light(h.blockPosition().below()) >= 7);
    }

    @Test
    void job28_irisMapsLightEmittingFloraToTheSoulTorchId() {
        world(3, 3, 1000);
        Object2IntOpenHashMap<BlockState> ids = new Object2IntOpenHashMap<>();
        // Soul torch gets id 42; stone gets 1 so that the map is not only the torch.
        ids.put(Blocks.SOUL_TORCH.defaultBlockState(), 42);
        ids.put(Blocks.STONE.defaultBlockState(), 1);
        WorldRenderingSettings.INSTANCE.setBlockStateIds(ids);
        TestGame.tick(s, 41);
        int lit = 0;
        for (Block b : FrozenFlora.ALL) {
            boolean glows = b.defaultBlockState().getLightEmission() > 0;
            lit += glows ? 1 : 0;
            // A missing key reads as the map's default of 0, so any flora that does not glow must
            // stay unmapped.
            assertEquals(glows ? 42 : 0, ids.getInt(b.defaultBlockState()), b.toString());
        }
        assertTrue(lit > 0);
    }

    @Test
    void job29_humanWithHisSkinAndSledAsABoat() {
        world(3, 1, 14000);
        HumanEntity h = stranger();
        SledEntity sled = new SledEntity(HardcoreWinter.SLED_ENTITY, l);
        sled.snapTo(10.5, 64, -5.5, 0, 0);
        l.addFreshEntity(sled);
        List<ModelSubmit> ms = models();
        // The human is found as the first submit drawn with a PlayerModel.
        ModelSubmit man = ms.stream().filter(m -> m.model() instanceof PlayerModel).findFirst().orElseThrow();
        String skin = "textures/entity/human/" + h.getSkin() + ".png";
        assertEquals(skin, man.texture().getPath());
        // Both the submit's texture and the render state's body skin must use the human's own
        // skin.
        assertEquals(skin, ((AvatarRenderState) man.state()).skin.body().texturePath().getPath());
        assertTrue(ms.stream().anyMatch(m -> m.model() instanceof BoatModel
                && m.texture().toString().equals("hardcore-winter:textures/entity/boat/sled.png")));
    }

    @Test
    void job30_experimentalWarningSkippedWhenSuppressed() {
        // A one-element array lets the lambda count how many times creation goes ahead.
        int[] done = {0};
        WorldOpenFlows.confirmWorldCreation(mc, new CreateWorldScreen(), Lifecycle.experimental(), () -> done[0]++,
                false);
        // The suppress setting defaults to true, so creation goes ahead at once and no screen
        // opens.
        assertEquals(1, done[0]);
        assertNull(mc.screen);
        Config.suppressExperimentalWarning = false;
        WorldOpenFlows.confirmWorldCreation(mc, new CreateWorldScreen(), Lifecycle.experimental(), () -> done[0]++,
                false);
        // The setting is restored before the assertions; with it off, the callback did not run and
        // a ConfirmScreen is shown instead.
        Config.suppressExperimentalWarning = true;
        assertEquals(1, done[0]);
        assertInstanceOf(ConfirmScreen.class, mc.screen);
    }

    @Test
    void job31_offHandLanternDrawsTheBareArmWithoutSliding() {
        world(3, -10, 1000);
        TestGame.tick(s, 10);
        hold(EquipmentSlot.MAINHAND, Items.STICK);
        hold(EquipmentSlot.OFFHAND, HardcoreWinter.HANDHELD_LANTERN);
        List<ItemSubmit> items = List.of();
        // Waits at most 10 ticks for a frame that draws both held items.
        for (int i = 0; i < 10 && items.size() < 2; i++) {
            TestGame.tick(s, 1);
            items = mc.renderFrame().world().submits(ItemSubmit.class);
        }
        // The main-hand stick is lowered, while the off-hand lantern has an inverseArmHeight of
        // exactly 0, so it does not slide.
        assertTrue(items.get(0).inverseArmHeight() > 0.5F);
        assertEquals(0F, items.get(1).inverseArmHeight());
        // lastFrame reads the same frame the loop rendered last, without rendering a new one.
        List<ArmSubmit> arms = mc.lastFrame().world().submits(ArmSubmit.class);
        assertEquals(1, arms.size());
        // The only arm drawn is the bare left arm, the off hand.
        assertEquals(HumanoidArm.LEFT, arms.get(0).arm());
    }
}
