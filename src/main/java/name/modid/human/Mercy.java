package name.modid.human;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * What it costs a man to keep his life.
 *
 * A bandit with a drawn weapon who is hurt badly enough breaks down and
 * begs, once. Spared, he drops what he took, leaves a map to his stash and
 * heads off, opening doors on his own way out.
 */
public final class Mercy {
	private Mercy() {
	}

	/**
	 * Fraction of his maximum health at or below which he begs.
	 */
	public static final float BEG_THRESHOLD = 0.28f;

	/** Duration sent to the watching player when he is spared. */
	public static final int WATCH_TICKS = 150;

	// a man is spared once
	public static boolean canBeg(HumanEntity human) {
		// Being spared, or already begging, rules him out, so he begs at most once.
		return human.getRole() == HumanRole.BANDIT
				&& human.hasDrawnWeapon()
				&& !human.isBegging()
				&& !human.wasSpared();
	}

	public static boolean breaksOn(HumanEntity human, float incomingDamage) {
		// Tests his health after the hit. At max 20 the threshold is 5.6, so 12 health taking 7
		// damage drops to 5 and he breaks.
		return canBeg(human)
				&& human.getHealth() - incomingDamage <= human.getMaxHealth() * BEG_THRESHOLD;
	}

	// leaves him at least one health point
	public static float capDamage(HumanEntity human, float damage) {
		// Health 5 and damage 8 gives 4. Health at or below 1 gives 0.
		return Math.max(0f, Math.min(damage, human.getHealth() - 1f));
	}

	/**
	 * He drops his weapon at his feet, with the sound of a shield breaking.
	 */
	public static void breakDown(ServerLevel level, HumanEntity human) {
		ItemStack weapon = human.getItemBySlot(EquipmentSlot.MAINHAND);
		if (!weapon.isEmpty()) {
			// Copied before the slot is cleared below.
			human.spawnAtLocation(level, weapon.copy());
			human.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		}
		level.playSound(null, human.getX(), human.getY(), human.getZ(),
				SoundEvents.SHIELD_BREAK.value(), SoundSource.HOSTILE,
				1.4f, 1.3f);
	}

	/**
	 * Spared: he stops fighting, pays with a map and leaves.
	 */
	public static void spare(ServerLevel level, HumanEntity human) {
		spare(level, human, null);
	}

	public static void spare(ServerLevel level, HumanEntity human,
			ServerPlayer watcher) {
		human.setBegging(false);
		human.setSpared(true);
		human.setTarget(null);
		human.setLastHurtByMob(null);
		human.setShiftKeyDown(false);
		human.setDrawn(false);
		// whatever he looted into his offhand is dropped back
		ItemStack stolen = human.getItemBySlot(EquipmentSlot.OFFHAND);
		if (!stolen.isEmpty()) {
			// Copied before the slot is cleared below.
			human.spawnAtLocation(level, stolen.copy());
			human.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
		}
		// the map to his cache is the price he pays for walking away,
		// dropped where he knelt
		ItemStack map = directions(level, human);
		if (!map.isEmpty()) {
			// The map is dropped on the ground, not handed to anyone.
			human.spawnAtLocation(level, map);
		}
		// and he opens doors himself on the way out
		NodeEvaluator nodes = human.getNavigation().getNodeEvaluator();
		if (nodes != null) nodes.setCanOpenDoors(true);
		human.setCanLetHimselfOut(true);
		// Zeroed after the offhand was emptied, so killing him later drops no equipment. This also
		// undoes the 1.0 offhand chance LootGoal sets.
		for (var slot : EquipmentSlot.values()) {
			human.setDropChance(slot, 0f);
		}
		// Looting off and departing on keeps LootGoal from running again.
		human.setLooting(false);
		human.setDeparting(true);
		// only the player who spared him is told to watch him go
		if (watcher != null) {
			// Nothing is sent from the one-argument spare, which passes a null watcher.
			ServerPlayNetworking.send(
					watcher, new WatchPayload(human.getId(), WATCH_TICKS));
		}
	}

	/**
	 * Writes where the walker's cache is onto a fresh map — see Stash for
	 * how it is chosen. Empty if there is nowhere good enough.
	 */
	private static ItemStack directions(ServerLevel level, HumanEntity human) {
		BlockPos stash = Stash.place(level,
				human.blockPosition(), human.getRandom(),
				Stash.wealthOf(human));
		if (stash == null) {
			HumanLog.event(human, "no room for a stash near %s — no map given",
					human.blockPosition().toShortString());
			return ItemStack.EMPTY;
		}
		HumanLog.event(human, "stash placed at %s (%d blocks away)",
				stash.toShortString(),
				(int) Math.sqrt(stash.distSqr(human.blockPosition())));

		ItemStack map = MapItem.create(
				level, stash.getX(), stash.getZ(), Stash.MAP_SCALE, true, true);
		// The map is centred on the stash, so the red X lands at its centre.
		MapItemSavedData.addTargetDecoration(
				map, stash, "+",
				MapDecorationTypes.RED_X);
		map.set(DataComponents.CUSTOM_NAME, Component.literal("His Cache"));
		HumanLog.event(human, "map: id=%s decorations=%s",
				map.get(DataComponents.MAP_ID),
				map.get(DataComponents.MAP_DECORATIONS));
		return map;
	}

	/** Ends his begging without sparing him. */
	public static void refuse(HumanEntity human) {
		human.setBegging(false);
		human.setShiftKeyDown(false);
	}

}
