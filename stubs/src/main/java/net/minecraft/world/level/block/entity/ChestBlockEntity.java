// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 item slots.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public int getContainerSize() { return this.items.size(); }
    public ItemStack getItem(int slot) { return this.items.get(slot); }
    /**
     * Stores as given; Minecraft also caps stack size and marks the chest changed.
     */
    public void setItem(int slot, ItemStack stack) { this.items.set(slot, stack); }
}
