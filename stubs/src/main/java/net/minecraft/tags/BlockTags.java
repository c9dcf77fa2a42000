// Stand-in for Minecraft's BlockTags: the block tags the mod reads, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> WOODEN_DOORS =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("wooden_doors")).bind(Blocks.OAK_DOOR);

    private BlockTags() {}
}
