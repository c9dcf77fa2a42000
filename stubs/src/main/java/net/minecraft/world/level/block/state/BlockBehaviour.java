// Stand-in for Minecraft's BlockBehaviour: a block type's settings (Properties) and its overridable rules.
package net.minecraft.world.level.block.state;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> constructor) { return new MapCodec<>(constructor); }
    protected abstract MapCodec<? extends Block> codec();
    public final Properties properties() { return this.properties; }
    public float getFriction() { return this.properties.friction; }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) { return state; }

    protected boolean isRandomlyTicking(BlockState state) { return this.properties.isRandomlyTicking; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected SoundType getSoundType(BlockState state) { return this.properties.soundType; }
    protected FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    // Host: whether the shape covers this face fully.
    protected boolean hasFullFace(BlockState state, Direction face) { return this.properties.hasCollision; }

    // Host: whether a ray of this kind stops in the block.
    protected boolean stopsRay(BlockState state, ClipContext.Block mode) {
        return mode == ClipContext.Block.OUTLINE || this.properties.hasCollision;
    }

    public enum OffsetType { NONE, XZ }

    /**
     * Holds only these settings; the game's Properties also keeps destroy time, explosion
     * resistance and more.
     */
    public static class Properties {
        ResourceKey<Block> id;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean isRandomlyTicking;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        SoundType soundType = SoundType.STONE;
        float friction = 0.6F;
        private Properties() {}
        public static Properties of() { return new Properties(); }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public ResourceKey<Block> id() { return Objects.requireNonNull(this.id, "Block id not set"); }
        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties air() { this.isAir = true; return this; }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> emission) { this.lightEmission = emission; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties friction(float friction) { this.friction = friction; return this; }
        // Settings that nothing here reads.
        public Properties mapColor(MapColor color) { return this; }
        public Properties instabreak() { return this; }
        /**
         * Ignored here; the game's strength sets both destroy time and explosion resistance to
         * this value, and instabreak sets them to zero.
         */
        public Properties strength(float strength) { return this; }
        public Properties offsetType(OffsetType type) { return this; }
        public Properties pushReaction(PushReaction reaction) { return this; }
    }
}
