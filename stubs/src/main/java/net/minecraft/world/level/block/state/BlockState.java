// Stand-in for Minecraft's BlockState: one block with one value per property; states are interned.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public Block getBlock() { return this.owner; }
    public boolean is(Block block) { return this.owner == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains(this.owner); }
    public boolean hasProperty(Property<?> property) { return this.values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException(property + " is not a property of " + this.owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException(property + " is not a property of " + this.owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException(value + " is not a value of " + property);
        }
        if (this.values.get(property).equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
        changed.put(property, value);
        return this.owner.getStateDefinition().lookup(changed);
    }

    public boolean isAir() { return this.owner.properties().isAir; }
    public int getLightEmission() { return this.owner.properties().lightEmission.applyAsInt(this); }
    public SoundType getSoundType() { return this.owner.getSoundType(this); }
    public FluidState getFluidState() { return this.owner.getFluidState(this); }
    /**
     * Ignores level and pos and asks only whether the block has a full face there, whereas
     * Minecraft checks the support shape the block has at that position.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return this.owner.hasFullFace(this, face); }

    public boolean isSolidRender() {
        if (!this.owner.properties().canOcclude) {
            return false;
        }
        for (Direction face : Direction.values()) {
            if (!this.owner.hasFullFace(this, face)) {
                return false;
            }
        }
        return true;
    }

    // Host: sky light, rays and motion.
    public boolean blocksSkyLight() { return !this.isAir() && this.owner.properties().canOcclude; }
    public boolean stopsRay(ClipContext.Block mode) { return !this.isAir() && this.owner.stopsRay(this, mode); }
    public boolean blocksMotion() { return !this.isAir() && this.owner.properties().hasCollision; }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return this.owner.canSurvive(this, level, pos); }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                  BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return this.owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    public boolean isRandomlyTicking() { return this.owner.isRandomlyTicking(this); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { this.owner.randomTick(this, level, pos, random); }

    @Override
    public String toString() {
        return this.owner + (this.values.isEmpty() ? "" : this.values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue())
                .collect(java.util.stream.Collectors.joining(",", "[", "]")));
    }
}
