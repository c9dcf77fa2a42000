// Stand-in for Minecraft's ItemCost: what a trade asks for (an item and a count).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

public record ItemCost(Item item, int count) {}
