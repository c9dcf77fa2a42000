// Stand-in for Minecraft's Level: one world's blocks, entities, time, rules and random; records sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    /**
     * Fixed for every dimension in this stub; in Minecraft the lowest y comes from the dimension
     * type, -64 in the overworld but 0 in the Nether and End.
     */
    private static final int MIN_Y = -64;
    // Past this many recorded sounds or particles, the oldest half is dropped.
    private static final int RECORD_LIMIT = 100_000;
    private final Store store;
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    public final RandomSource random = RandomSource.create();

    // Host: recorded for tests and runs to read.
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.store = new Store();
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    // A view over another level's world.
    protected Level(Level shared, boolean isClientSide) {
        this.store = shared.store;
        this.dimension = shared.dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return this.dimension; }
    public boolean isClientSide() { return this.isClientSide; }
    public MinecraftServer getServer() { return null; }
    public RandomSource getRandom() { return this.random; }
    public GameRules getGameRules() { return this.store.gameRules; }
    /**
     * Every position counts as loaded in this stub; in Minecraft this is false where the chunk is
     * not loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public long getGameTime() { return this.store.gameTime; }
    public long getDayTime() { return this.store.dayTime; }
    public long getDefaultClockTime() { return this.store.dayTime; }
    public void setDayTime(long time) { this.store.dayTime = time; }

    // Host: one tick passes.
    public void advanceTime() { this.store.gameTime++; this.store.dayTime++; }
    private static long column(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        TreeMap<Integer, BlockState> col = this.store.columns.get(column(pos.getX(), pos.getZ()));
        BlockState state = col == null ? null : col.get(pos.getY());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return this.store.blockEntities.get(pos); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return this.setBlock(pos, state, flags, 512); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockPos at = pos.immutable();
        BlockState old = this.getBlockState(at);
        if (old == state) {
            return false;
        }
        long key = column(at.getX(), at.getZ());
        TreeMap<Integer, BlockState> col = this.store.columns.computeIfAbsent(key, k -> new TreeMap<>());
        if (state.isAir()) {
            col.remove(at.getY());
        } else {
            col.put(at.getY(), state);
        }
        if (col.isEmpty()) {
            this.store.columns.remove(key);
        }
        if (old.getBlock() != state.getBlock()) {
            this.store.blockEntities.remove(at);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(at, state);
                if (blockEntity != null) {
                    this.store.blockEntities.put(at, blockEntity);
                }
            }
        }
        // Only neighbour shapes are updated here, with UPDATE_NEIGHBORS cleared for them;
        // Minecraft also calls the neighbours' neighborChanged when that flag is set, which this
        // stub never does.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~Block.UPDATE_NEIGHBORS;
            for (Direction d : Direction.values()) {
                BlockPos n = at.relative(d);
                BlockState ns = this.getBlockState(n);
                BlockState updated = ns.updateShape(this, this, n, d.getOpposite(), at, state, this.random);
                if (updated != ns) {
                    this.setBlock(n, updated, neighbourFlags, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and no break sound, particles or game event are made; Minecraft
        // drops the block's loot when dropBlock is true.
        BlockState state = this.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockState left = state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState()
                : state.getFluidState().getType() == Fluids.LAVA
                ? Blocks.LAVA.defaultBlockState() : Blocks.WATER.defaultBlockState();
        return this.setBlock(pos, left, Block.UPDATE_ALL);
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress < 0) {
            this.store.breaking.remove(breakerId);
        } else {
            this.store.breaking.put(breakerId, new BreakProgress(pos.immutable(), progress));
        }
    }

    // Host.
    public Map<Integer, BreakProgress> breakingProgress() { return this.store.breaking; }

    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = this.store.columns.getOrDefault(column(x, z), new TreeMap<>());
        return col.descendingMap().entrySet().stream().filter(e -> type.isOpaque().test(e.getValue()))
                .findFirst().map(e -> e.getKey() + 1).orElse(MIN_Y);
    }

    public boolean canSeeSky(BlockPos pos) {
        TreeMap<Integer, BlockState> col = this.store.columns.get(column(pos.getX(), pos.getZ()));
        return col == null || col.tailMap(pos.getY(), true).values().stream().noneMatch(BlockState::blocksSkyLight);
    }

    // Steps the ray cell by cell from its start; the first cell that stops it is the hit.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();
        if (this.stops(context, cell.set(x, y, z))) {
            return new BlockHitResult(from, false);
        }
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double maxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.x : from.x - x) * deltaX;
        double maxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.y : from.y - y) * deltaY;
        double maxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.z : from.z - z) * deltaZ;
        while (true) {
            double t;
            if (maxX <= maxY && maxX <= maxZ) {
                t = maxX;
                x += stepX;
                maxX += deltaX;
            } else if (maxY <= maxZ) {
                t = maxY;
                y += stepY;
                maxY += deltaY;
            } else {
                t = maxZ;
                z += stepZ;
                maxZ += deltaZ;
            }
            if (t > 1.0) {
                return new BlockHitResult(to, true);
            }
            if (this.stops(context, cell.set(x, y, z))) {
                // The hit point is where the ray enters the cell; Minecraft clips against the
                // block's shape inside the cell, so for partial blocks its hit point, or whether
                // there is a hit at all, can differ.
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), false);
            }
        }
    }

    private boolean stops(ClipContext context, BlockPos pos) {
        BlockState state = this.getBlockState(pos);
        return state.stopsRay(context.block()) || context.fluid().canPick(state.getFluidState());
    }

    // Host: one tick of random ticks: each randomly-ticking block gets speed/4096 on average.
    public void tickRandomBlocks() {
        int speed = this.getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        if (speed <= 0) {
            return;
        }
        List<BlockPos> ticking = new ArrayList<>();
        for (Map.Entry<Long, TreeMap<Integer, BlockState>> col : this.store.columns.entrySet()) {
            int x = (int) (col.getKey() >> 32);
            int z = (int) (long) col.getKey();
            for (Map.Entry<Integer, BlockState> e : col.getValue().entrySet()) {
                if (e.getValue().isRandomlyTicking()) {
                    ticking.add(new BlockPos(x, e.getKey(), z));
                }
            }
        }
        double expected = speed / 4096.0;
        for (BlockPos pos : ticking) {
            // Minecraft ticks only chunks near players and picks random spots in each 16-block
            // section; here every randomly ticking block in the store is rolled for separately.
            int times = (int) expected + (this.random.nextDouble() < expected - (int) expected ? 1 : 0);
            for (int i = 0; i < times; i++) {
                BlockState state = this.getBlockState(pos);
                if (!state.isRandomlyTicking()) {
                    break;
                }
                state.randomTick((ServerLevel) this, pos, this.random);
            }
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Always true here, even for an entity already added; a Minecraft server level refuses an
        // entity whose UUID is already in the level.
        if (!this.store.entities.contains(entity)) {
            this.store.entities.add(entity);
        }
        return true;
    }

    // Host: a copy of the live entities.
    public List<Entity> getAllEntities() {
        this.store.entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(this.store.entities);
    }

    public Entity getEntity(int id) {
        return this.store.entities.stream().filter(e -> e.getId() == id && !e.isRemoved()).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return new ArrayList<>(this.store.entities).stream()
                .filter(e -> !e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area))
                .map(type::cast).filter(filter).collect(Collectors.toList());
    }

    public List<? extends Player> players() {
        return this.store.entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e)
                .collect(Collectors.toList());
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        ToDoubleFunction<Player> distSq = p -> p.distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
        return this.players().stream().map(p -> (Player) p).filter(p -> p != entity && !p.isSpectator())
                .filter(p -> maxDistance < 0.0 || distSq.applyAsDouble(p) < maxDistance * maxDistance)
                .min(Comparator.comparingDouble(distSq)).orElse(null);
    }

    public MapId getFreeMapId() { return new MapId(this.store.nextMapId++); }
    public void setMapData(MapId id, MapItemSavedData data) { this.store.maps.put(id, data); }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // except is ignored, so the sound is recorded for everyone; a Minecraft server level
        // leaves that player out when sending it.
        record(this.playedSounds, new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        // A Minecraft server level does nothing with particles added this way, and only a client
        // level shows them; this stub records every call.
        record(this.particles, new Particle(particle, x, y, z, xd, yd, zd));
    }

    private static <T> void record(List<T> list, T item) {
        if (list.size() >= RECORD_LIMIT) {
            list.subList(0, RECORD_LIMIT / 2).clear();
        }
        list.add(item);
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
    public record BreakProgress(BlockPos pos, int stage) {}

    // The world, shared by a server level and the client level over it.
    private static final class Store {
        final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final Map<Integer, BreakProgress> breaking = new HashMap<>();
        final GameRules gameRules = new GameRules();
        final Map<MapId, MapItemSavedData> maps = new HashMap<>();
        int nextMapId;
        long dayTime;
        long gameTime;
    }
}
