/*
 * Registers the mod's items, entities, sounds and dialogue payloads when Fabric calls
 * onInitialize, hooks the encounter and reputation code onto server ticks, lifecycle and chat, and
 * provides static winter rules for other code to query. The static Item, EntityType and SoundEvent
 * fields stay null until onInitialize has run, so code that reads them must run after it. The rule
 * methods only read world state: heatTier scans a fixed cube, hasHeatShelter adds the roof check,
 * and isGreenhouse looks straight up. spawnStranger builds and places a HumanEntity, then hands it
 * to Encounters, which runs the visit from then on.
 */
package name.modid;

import java.util.UUID;
import java.util.function.Function;

import name.modid.flora.FrozenFlora;
import name.modid.human.AskPayload;
import name.modid.human.DialoguePayload;
import name.modid.human.Doors;
import name.modid.human.EncounterDirector;
import name.modid.human.Encounters;
import name.modid.human.FakePlayer;
import name.modid.human.HumanEntity;
import name.modid.human.HumanGear;
import name.modid.human.HumanIdentity;
import name.modid.human.HumanRole;
import name.modid.human.InsideGoal;
import name.modid.human.Reputation;
import name.modid.human.WatchPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main entrypoint: registers the items, entities and sounds, the dialogue payloads and the
 * server events, and holds the shared winter rules (night tier, heat, shelter, greenhouse).
 */
public class HardcoreWinter implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("HardcoreWinter");

    /** Debug logging, on in a development environment. */
    public static final boolean DEBUG = FabricLoader.getInstance().isDevelopmentEnvironment();

    /**
     * Namespace for every id built by id(), so items, entities and sounds all register under it.
     */
    private static final String MOD_ID = "hardcore-winter";

    /** Oil in a full lantern, one point burnt per tick while raised. */
    public static final int LANTERN_OIL = 36000;

    /** Heat is looked for in the same cube InsideGoal searches for a warm spot. */
    private static final int HEAT_RADIUS = 12;
    /**
     * Vertical half-extent of the heat search, so the cube is 25 by 9 by 25, or 5625 blocks, per
     * heatTier call.
     */
    private static final int HEAT_HEIGHT = 4;

    /** How far out from the door's outside spot a stranger appears. */
    private static final int STRANGER_DISTANCE = 12;

    /**
     * Null until onInitialize registers them.
     */
    public static Item FISH_OIL;
    public static Item HANDHELD_TORCH;
    public static Item HANDHELD_LANTERN;
    public static Item SLED;

    public static EntityType<SledEntity> SLED_ENTITY;
    public static EntityType<HumanEntity> HUMAN;
    public static EntityType<IcyGoblinEntity> ICY_GOBLIN;

    public static SoundEvent HUMAN_KNOCK;
    public static SoundEvent HUMAN_LAUGH;
    public static SoundEvent HUMAN_UNSHEATHE;

    @Override
    public void onInitialize() {
        Config.load();
        FrozenFlora.register();
        CaveBiomes.register();

        FISH_OIL = item("fish_oil", Item::new, new Item.Properties());
        HANDHELD_TORCH = item("handheld_torch", Item::new, new Item.Properties());
        // The damage value counts oil burnt, so 36000 durability at one point a tick lasts 36000
        // ticks, thirty minutes at 20 ticks a second.
        HANDHELD_LANTERN = item("handheld_lantern", LanternItem::new, new Item.Properties().durability(LANTERN_OIL));
        SLED = item("sled", SledItem::new, new Item.Properties().stacksTo(1));

        SLED_ENTITY = entity("sled", EntityType.Builder.<SledEntity>of(SledEntity::new, MobCategory.MISC)
                .sized(1.375F, 0.5625F));
        // player-sized
        HUMAN = entity("human", EntityType.Builder.<HumanEntity>of(HumanEntity::new, MobCategory.CREATURE)
                .sized(0.6F, 1.8F)
                .eyeHeight(1.62F));
        ICY_GOBLIN = entity("icy_goblin", EntityType.Builder.<IcyGoblinEntity>of(IcyGoblinEntity::new, MobCategory.MONSTER)
                .sized(0.6F, 1.4F));
        // HUMAN and ICY_GOBLIN get default attribute sets from their classes.
        FabricDefaultAttributeRegistry.register(HUMAN, HumanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ICY_GOBLIN, IcyGoblinEntity.createAttributes());

        HUMAN_KNOCK = sound("human_knock");
        HUMAN_LAUGH = sound("human_laugh");
        HUMAN_UNSHEATHE = sound("human_unsheathe");

        // the door dialogue: options and the watch go to the client, picks come back
        PayloadTypeRegistry.playS2C().register(DialoguePayload.TYPE, DialoguePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchPayload.TYPE, WatchPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AskPayload.TYPE, AskPayload.CODEC);
        // Each option a client picks is routed by speaker and question id to Encounters on the
        // server.
        ServerPlayNetworking.registerGlobalReceiver(AskPayload.TYPE, (payload, context) ->
                Encounters.onAsk(context.server(), context.player(), payload.speakerId(), payload.questionId()));

        // On each server tick the director runs first, then the running encounters.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            EncounterDirector.tick(server);
            Encounters.tick(server);
        });
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            Reputation.load(server);
            EncounterDirector.load(server);
        });
        // Encounters are cleared before reputation and director state are saved.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            Encounters.clearAll(server);
            Reputation.save(server);
            EncounterDirector.save(server);
        });
        // Static state is reset once the server has stopped, so a later server in the same process
        // starts from nothing.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            EncounterDirector.reset();
            SpawnedPlayers.reset();
            StarterCamps.reset();
        });
        // strangers hear what is said near them
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) ->
                Encounters.onPlayerChat(sender, message.signedContent()));
    }

    // --- winter rules

    /** Progression: one step every twenty days, capped at 3. */
    public static int nightTier(long day) {
        // Integer division gives whole twenty-day steps: day 19 is tier 0, day 45 is 2, and day
        // 100 would be 5 but is capped to 3. A negative day rounds toward zero or below and is
        // raised to 0.
        return (int) Math.max(0, Math.min(3, day / 20));
    }

    /** The strongest heat source around pos: 3 fire, 2 furnace or magma, 1 a small light, 0 none. */
    public static int heatTier(Level level, BlockPos pos) {
        int best = 0;
        // betweenClosed includes both corners, so the cube is centred on pos.
        for (BlockPos p : BlockPos.betweenClosed(
                pos.offset(-HEAT_RADIUS, -HEAT_HEIGHT, -HEAT_RADIUS),
                pos.offset(HEAT_RADIUS, HEAT_HEIGHT, HEAT_RADIUS))) {
            int tier = heatOf(level.getBlockState(p));
            if (tier > best) {
                best = tier;
                // 3 is the highest tier heatOf returns, so the scan stops at the first one found.
                if (best == 3) break;
            }
        }
        return best;
    }

    private static int heatOf(BlockState s) {
        if (s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE) || s.is(Blocks.LAVA)) return 3;
        // Fire, soul fire and lava count without checks, but a campfire counts only while lit; an
        // unlit one falls through to 0.
        if ((s.is(Blocks.CAMPFIRE) || s.is(Blocks.SOUL_CAMPFIRE)) && s.getValue(CampfireBlock.LIT)) return 3;
        if ((s.is(Blocks.FURNACE) || s.is(Blocks.SMOKER) || s.is(Blocks.BLAST_FURNACE))
                && s.getValue(AbstractFurnaceBlock.LIT)) return 2;
        if (s.is(Blocks.MAGMA_BLOCK)) return 2;
        // Small lights count whatever their block state.
        if (s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH) || s.is(Blocks.SOUL_TORCH)
                || s.is(Blocks.SOUL_WALL_TORCH) || s.is(Blocks.LANTERN) || s.is(Blocks.SOUL_LANTERN)
                || s.is(Blocks.GLOWSTONE) || s.is(Blocks.SHROOMLIGHT)) return 1;
        return 0;
    }

    /** Under a roof and warm enough for the configured tier. */
    public static boolean hasHeatShelter(ServerLevel level, BlockPos pos) {
        // The && short-circuits, so the 5625-block heat scan runs only for a sheltered spot.
        return InsideGoal.isSheltered(level, pos) && heatTier(level, pos) >= Config.heatRequiredTier;
    }

    /** The first non-air block above the crop is glass. */
    public static boolean isGreenhouse(ServerLevel level, BlockPos pos) {
        // WORLD_SURFACE gives the y just above the highest non-air block, so the loop stops below
        // it. For a crop at y 64 with glass at y 66, top is 67, y 65 is air, and y 66 returns
        // true.
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        for (BlockPos p = pos.above(); p.getY() < top; p = p.above()) {
            BlockState s = level.getBlockState(p);
            if (!s.isAir()) {
                // Only plain glass passes; any other first solid block, stained glass included,
                // returns false, and so does open sky.
                return s.is(Blocks.GLASS);
            }
        }
        return false;
    }

    /** The cold takes the crop: gone without drops, in a puff of frost. */
    public static void killPlantWithEffect(ServerLevel level, BlockPos pos) {
        // The block is destroyed without dropping items.
        level.destroyBlock(pos, false);
        // Twelve snowflakes are spread around the block's centre with a small speed.
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5,
                12, 0.3, 0.25, 0.3, 0.02);
    }

    /** A torch, lantern, handheld torch or handheld lantern with oil left, in either hand. */
    public static boolean isHoldingLitLightSource(Player player, UUID id) {
        return isLit(player.getMainHandItem()) || isLit(player.getOffhandItem());
    }

    private static boolean isLit(ItemStack stack) {
        // Vanilla torches and lanterns and the handheld torch are always lit; only the handheld
        // lantern needs oil.
        if (stack.is(Items.TORCH) || stack.is(Items.LANTERN) || stack.is(HANDHELD_TORCH)) return true;
        return stack.is(HANDHELD_LANTERN) && hasOil(stack);
    }

    private static boolean hasOil(ItemStack stack) {
        // A lantern counts as dry one point before its maximum damage, so with 36000 max it burns
        // up to damage 35999 and never reaches the maximum.
        return stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    // --- strangers

    /**
     * Sends a stranger to the player's door: role rolled from the player's standing when null. He
     * appears on the surface a dozen blocks out from the door, shows as a joining player and starts
     * talking. Null when the player has no door.
     */
    public static HumanEntity spawnStranger(ServerPlayer player, HumanRole role) {
        ServerLevel level = player.level();
        Doors.DoorSpot spot = Doors.findDoor(level, player.blockPosition());
        // Without a door nothing is created or added to the world.
        if (spot == null) {
            return null;
        }
        RandomSource rng = level.getRandom();

        HumanEntity human = new HumanEntity(HUMAN, level);
        // A given role wins, and Reputation rolls one only when role is null.
        human.setRole(role != null ? role : Reputation.roll(player, rng));
        HumanIdentity identity = HumanIdentity.roll(rng);
        human.applyIdentity(identity);
        human.assignDoor(spot);

        // straight out from the door, past the doorstep
        BlockPos out = spot.outside();
        // The step from the door to its outside spot sets the direction. A door at x 10, z 10 with
        // its outside spot at x 11, z 10 gives dx 1 and dz 0, so he appears at x 23, z 10. If the
        // two spots share x and z, he appears on the outside spot itself.
        int dx = out.getX() - spot.door().getX();
        int dz = out.getZ() - spot.door().getZ();
        int x = out.getX() + dx * STRANGER_DISTANCE;
        int z = out.getZ() + dz * STRANGER_DISTANCE;
        // The MOTION_BLOCKING_NO_LEAVES heightmap ignores leaves, so under a tree the y is on the
        // ground, not on the canopy.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // The 0.5 offsets centre him on the block.
        human.setPos(x + 0.5, y, z + 0.5);

        // Gear is applied before the entity is added to the level, and the tab list entry and join
        // message come before the encounter starts.
        HumanGear.apply(human, level, rng);
        level.addFreshEntity(human);
        FakePlayer.addToTabList(level.getServer(), identity);
        FakePlayer.announceJoin(level.getServer(), identity);
        Encounters.begin(human, identity);
        return human;
    }

    // --- registration

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath(MOD_ID, name);
    }

    private static Item item(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(BuiltInRegistries.ITEM.key(), id(name));
        // The key is set on the properties before the factory builds the item, because the item
        // takes its id from them.
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private static <T extends Entity> EntityType<T> entity(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(), id(name));
        // The builder is given the same key the type is registered under.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    private static SoundEvent sound(String name) {
        Identifier id = id(name);
        ResourceKey<SoundEvent> key = ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), id);
        // The sound event uses the same id as its registry key.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, key, SoundEvent.createVariableRangeEvent(id));
    }

    // --- items

    /** Raised from either hand like a shield; burns a point of oil each tick until it runs dry. */
    private static final class LanternItem extends Item {
        LanternItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // A dry lantern refuses use and is never raised.
            if (!hasOil(player.getItemInHand(hand))) {
                return InteractionResult.FAIL;
            }
            // Once use starts, onUseTick runs each tick until the item is released or stopped.
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) {
            // The use duration is far past the 36000 ticks of oil, so the oil or the player ends
            // the use, not the timer.
            return 72000;
        }

        @Override
        public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
            // Both sides stop using a dry lantern, so client and server agree it is lowered.
            if (!hasOil(stack)) {
                entity.stopUsingItem();
                return;
            }
            // the server burns the oil; the client sees the damage come back
            if (!level.isClientSide()) {
                stack.setDamageValue(stack.getDamageValue() + 1);
            }
        }
    }

    /** Placed where the player looks, as a boat is. */
    private static final class SledItem extends Item {
        SledItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            Vec3 eye = player.getEyePosition();
            // The look ray reaches five blocks from the eyes.
            Vec3 reach = eye.add(player.getLookAngle().scale(5.0));
            BlockHitResult hit = level.clip(new ClipContext(eye, reach,
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));
            if (hit.getType() != HitResult.Type.BLOCK) {
                // Looking at nothing within reach leaves the click to other handlers.
                return InteractionResult.PASS;
            }
            // The client returns SUCCESS without spawning anything; only the server creates the
            // sled and takes the item.
            if (!level.isClientSide()) {
                SledEntity sled = new SledEntity(SLED_ENTITY, level);
                Vec3 at = hit.getLocation();
                // The sled sits at the exact hit point, not snapped to a block, and faces where
                // the player faces.
                sled.setPos(at.x, at.y, at.z);
                sled.setYRot(player.getYRot());
                level.addFreshEntity(sled);
                // A player with infinite materials keeps the item.
                if (!player.hasInfiniteMaterials()) {
                    stack.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }
    }
}
