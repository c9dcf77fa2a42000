/*
 * Builds and hands out a walker's parting gifts when he leaves. give works out a tier from the
 * world's day count. It then picks either a named map to a newly placed home or a named trinket,
 * always adds one stack of materials, and by chance adds seeds and a damaged leather piece. Each
 * stack is thrown out as an item entity by toss. Every roll draws from the walker's own random
 * source, and the odds and stack sizes rise with the tier.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.List;

import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.Vec3;

public final class Keepsake {
	private Keepsake() {
	}

	/**
	 * Base chance that the gift is a map to his home. The rest of the time
	 * he leaves only a trinket.
	 */
	private static final float MAP_CHANCE = 0.22f;

	/**
	 * Pairs an item with the literal custom name it is given. All five music discs share one name,
	 * so a record is the most likely single kind of trinket: 5 of the 14 entries.
	 */
	private record Trinket(Item item, String name) {
	}

	/** Named odds and ends he gives when he gives no map. */
	private static final List<Trinket> TRINKETS = List.of(
			new Trinket(Items.MUSIC_DISC_CAT, "Someone's Record"),
			new Trinket(Items.MUSIC_DISC_BLOCKS, "Someone's Record"),
			new Trinket(Items.MUSIC_DISC_FAR, "Someone's Record"),
			new Trinket(Items.MUSIC_DISC_MALL, "Someone's Record"),
			new Trinket(Items.MUSIC_DISC_WAIT, "Someone's Record"),
			new Trinket(Items.CLOCK, "A Stopped Watch"),
			new Trinket(Items.COMPASS, "His Father's Compass"),
			new Trinket(Items.SPYGLASS, "A Scratched Spyglass"),
			new Trinket(Items.NAME_TAG, "A Dog's Tag"),
			new Trinket(Items.PAINTING, "A Picture From A Wall"),
			new Trinket(Items.FLOWER_POT, "An Empty Pot"),
			new Trinket(Items.BOOK, "A Waterlogged Book"),
			new Trinket(Items.GLASS_BOTTLE, "A Bottle From Before"),
			new Trinket(Items.LANTERN, "The Lamp From His Porch"));

	/**
	 * Progression: how many twenty-day windows have passed, capped at 3.
	 */
	private static int tier(ServerLevel level) {
		// Clock time is in ticks, 24000 per day. For example, 1,000,000 ticks is day 41, and 41 /
		// 20 gives tier 2; the max with 0 keeps a negative clock at tier 0.
		long day = level.getDefaultClockTime() / 24000L;
		return (int) Math.max(0, Math.min(3, day / 20));
	}

	// on departure everything he gives is tossed toward the player,
	// or ahead of him if there is no player
	public static void give(ServerLevel level, HumanEntity human, ServerPlayer to) {
		RandomSource rng = human.getRandom();
		int tier = tier(level);

		// Each tier adds four points, from 22% at tier 0 up to 34% at tier 3.
		float mapChance = MAP_CHANCE + tier * 0.04f;
		ItemStack gift;
		if (rng.nextFloat() < mapChance) {
			gift = directions(level, human);
		} else {
			gift = trinket(rng);
		}
		// directions returns an empty stack when no home could be placed, so a failed map roll
		// still ends in a trinket, chosen by a second roll.
		if (gift.isEmpty()) {
			gift = trinket(rng);
		}
		toss(level, human, to, gift);

		// A material stack is always given, unlike the seeds and gear that follow.
		toss(level, human, to, materials(rng, tier));

		// Seeds come 14% of the time at tier 0, rising to 23% at tier 3.
		if (rng.nextFloat() < 0.14f + tier * 0.03f) {
			toss(level, human, to, seeds(rng, tier));
		}

		// Gear odds climb fastest: 12% at tier 0, 34% at tier 2 and 45% at tier 3.
		float gearChance = 0.12f + tier * 0.11f;
		if (rng.nextFloat() < gearChance) {
			toss(level, human, to, wornGear(rng, tier));
		}

		// Only the main gift is named in the log; the materials, seeds and gear are not logged.
		HumanLog.event(human, "paid out: %s (day tier %d)", gift.getHoverName().getString(), tier);
	}

	/**
	 * One stack picked from a pool of materials that grows with the tier.
	 */
	private static ItemStack materials(RandomSource rng, int tier) {
		// Every candidate's count is rolled while the list is built, so each call draws several
		// random numbers before the pick. nextInt(n) gives 0 to n-1, so coal at tier 3 is 3 +
		// 0..9, that is 3 to 12.
		List<ItemStack> pool = new ArrayList<>(List.of(
				new ItemStack(Items.LEATHER, 2 + rng.nextInt(2 + tier)),
				new ItemStack(Items.STRING, 2 + rng.nextInt(3 + tier)),
				new ItemStack(Items.FLINT, 2 + rng.nextInt(2 + tier)),
				new ItemStack(Items.COAL, 3 + rng.nextInt(4 + tier * 2)),
				new ItemStack(Items.STICK, 3 + rng.nextInt(3 + tier))));
		// The pool holds 5, 8, 11 or 14 entries at tiers 0 to 3. Emeralds enter once at tier 1 and
		// again at tier 2, so at tier 2 two of the eleven picks are emeralds.
		if (tier >= 1) {
			pool.add(new ItemStack(Items.IRON_NUGGET, 3 + rng.nextInt(5 + tier * 2)));
			pool.add(new ItemStack(HardcoreWinter.FISH_OIL, 1 + rng.nextInt(2)));
			pool.add(new ItemStack(Items.EMERALD, 1 + rng.nextInt(1 + tier)));
		}
		if (tier >= 2) {
			pool.add(new ItemStack(Items.IRON_INGOT, 2 + rng.nextInt(2 + tier)));
			pool.add(new ItemStack(Items.GUNPOWDER, 1 + rng.nextInt(3)));
			pool.add(new ItemStack(Items.EMERALD, 2 + rng.nextInt(2 + tier)));
		}
		if (tier >= 3) {
			pool.add(new ItemStack(Items.GOLD_INGOT, 1 + rng.nextInt(3)));
			pool.add(new ItemStack(Items.OBSIDIAN, 1 + rng.nextInt(2)));
			pool.add(new ItemStack(Items.GLASS, 4 + rng.nextInt(5)));
		}
		return pool.get(rng.nextInt(pool.size()));
	}

	private static ItemStack seeds(RandomSource rng, int tier) {
		List<Item> pool = new ArrayList<>(List.of(Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS));
		if (tier >= 1) pool.add(Items.CARROT);
		if (tier >= 2) pool.add(Items.POTATO);
		if (tier >= 3) pool.add(Items.SWEET_BERRIES);
		// At tier 0 the pick is between two seeds, count 1 or 2; at tier 3 it is among five items,
		// count 1 to 4.
		return new ItemStack(pool.get(rng.nextInt(pool.size())), 1 + rng.nextInt(2 + tier));
	}

	private static ItemStack wornGear(RandomSource rng, int tier) {
		Item piece = switch (rng.nextInt(4)) {
			case 0 -> Items.LEATHER_HELMET;
			case 1 -> Items.LEATHER_CHESTPLATE;
			case 2 -> Items.LEATHER_LEGGINGS;
			default -> Items.LEATHER_BOOTS;
		};
		ItemStack stack = new ItemStack(piece);
		// worn, not broken — damage stays below the maximum
		int max = stack.getMaxDamage();
		// This is the fraction of durability already used. It is 0.55 to 0.75 at tier 0 and drops
		// 0.12 per tier, to 0.19 to 0.39 at tier 3, so later gear arrives in better shape.
		float wear = 0.75f - tier * 0.12f - rng.nextFloat() * 0.2f;
		// The damage is clamped to 0..max-1. For a piece with max 80 and wear 0.6, damage is 48,
		// leaving 32 uses.
		stack.set(DataComponents.DAMAGE, Math.max(0, Math.min(max - 1, (int) (max * wear))));
		return stack;
	}

	private static ItemStack trinket(RandomSource rng) {
		// The pick is uniform, so each entry has a 1 in 14 chance.
		Trinket picked = TRINKETS.get(rng.nextInt(TRINKETS.size()));
		ItemStack stack = new ItemStack(picked.item());
		stack.set(DataComponents.CUSTOM_NAME, Component.literal(picked.name()));
		return stack;
	}

	/** Writes where the walker lives onto a fresh map. Empty if there is no home. */
	private static ItemStack directions(ServerLevel level, HumanEntity human) {
		BlockPos home = Stash.place(level, human.blockPosition(), human.getRandom(), 1);
		if (home == null) {
			HumanLog.event(human, "no room for a home near %s — trinket instead",
					human.blockPosition().toShortString());
			return ItemStack.EMPTY;
		}
		HumanLog.event(human, "home placed at %s (%d blocks away)", home.toShortString(),
				(int) Math.sqrt(home.distSqr(human.blockPosition())));
		// The map is centred on the home's X and Z, and the red X decoration marks the exact
		// block.
		ItemStack map = MapItem.create(
				level, home.getX(), home.getZ(), Stash.MAP_SCALE, true, true);
		MapItemSavedData.addTargetDecoration(
				map, home, "+", MapDecorationTypes.RED_X);
		map.set(DataComponents.CUSTOM_NAME, Component.literal("Where They Lived"));
		return map;
	}

	private static void toss(ServerLevel level, HumanEntity human, ServerPlayer to, ItemStack stack) {
		// Empty stacks are skipped, so callers can pass a roll's result without checking it first.
		if (stack.isEmpty()) return;
		ItemEntity item = new ItemEntity(level,
				human.getX(), human.getEyeY() - 0.3, human.getZ(), stack);
		Vec3 direction;
		if (to != null) {
			// The aim point is 0.6 above the player's feet, and the direction is normalised, so
			// the throw speed is the same at any distance.
			direction = to.position().add(0, 0.6, 0).subtract(item.position()).normalize();
		} else {
			direction = human.getLookAngle().normalize();
		}
		// gentle toss toward the target
		item.setDeltaMovement(direction.scale(0.26).add(0, 0.14, 0));
		item.setPickUpDelay(15); // brief delay before it can be picked up
		level.addFreshEntity(item);
	}
}
