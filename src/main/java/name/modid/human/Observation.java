/*
 * Turns a walker's armour and held light into the short text a player gets when looking at him. of
 * casts a block ray to decide visibility, then walks the four armour slots once. For each piece it
 * collects a phrase and notes whether the piece is non-leather. With sight, it lists the phrases;
 * without sight, it picks a single sound or light cue.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.List;

import name.modid.HardcoreWinter;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class Observation {
	private Observation() {
	}

	/**
	 * What looking at him tells a player.
	 *
	 * With a clear line of sight the player sees his armour and any light in
	 * his hand. Otherwise only what can be heard or glimpsed through the
	 * door: metal, a heavy tread, light under the door.
	 *
	 * So: leather is silent. Nothing else is.
	 */
	public static String of(ServerPlayer player, HumanEntity human) {
		boolean canSee = canActuallySee(player, human);

		List<String> seen = new ArrayList<>();
		boolean anyMetal = false;
		boolean anyArmour = false;

		// The fixed slot order makes the text read top to bottom, for example "iron helm, leather
		// boots".
		for (EquipmentSlot slot : new EquipmentSlot[]{
				EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack worn = human.getItemBySlot(slot);
			if (worn.isEmpty()) continue;

			anyArmour = true;
			String seenAs = describe(worn, slot);
			if (seenAs != null) seen.add(seenAs);
			// Any armour that is not one of the four leather pieces counts as metal here.
			if (!isLeather(worn)) anyMetal = true;
		}

		// Only the main hand is checked for light.
		ItemStack held = human.getMainHandItem();
		boolean lit = held.is(Items.TORCH)
				|| held.is(Items.LANTERN)
				|| held.is(HardcoreWinter.HANDHELD_TORCH)
				|| held.is(HardcoreWinter.HANDHELD_LANTERN);

		if (canSee) {
			if (seen.isEmpty() && !lit) {
				return "thin coat, nothing else. he is shaking.";
			}
			StringBuilder sb = new StringBuilder(String.join(", ", seen));
			// With sight, the light follows the armour list after a full stop, or stands alone as
			// "a light in his hand" when no armour was listed.
			if (lit) {
				if (sb.length() > 0) sb.append(". ");
				sb.append("a light in his hand");
			}
			return sb.toString();
		}

		// what can be heard through the door instead of what is seen
		if (anyMetal) {
			// The checks run from strongest cue to weakest: metal hides the heavy tread and the
			// light, and armour hides the light.
			return "you cannot see him. something metal shifts when he moves.";
		}
		if (anyArmour) {
			return "you cannot see him. he sounds heavy on the step.";
		}
		if (lit) {
			return "you cannot see him. light moves under the door.";
		}
		return "you cannot see him through the door.";
	}

	private static boolean canActuallySee(ServerPlayer player, HumanEntity human) {
		// The ray runs from eye to eye against the visual shapes of blocks and ignores fluids;
		// entities in between do not block it.
		ClipContext ray = new ClipContext(
				player.getEyePosition(),
				human.getEyePosition(),
				ClipContext.Block.VISUAL,
				ClipContext.Fluid.NONE,
				player);
		BlockHitResult hit = player.level().clip(ray);
		// MISS means no block lay on the ray, so he counts as seen.
		return hit.getType() == HitResult.Type.MISS;
	}

	private static boolean isLeather(ItemStack stack) {
		return stack.is(Items.LEATHER_HELMET)
				|| stack.is(Items.LEATHER_CHESTPLATE)
				|| stack.is(Items.LEATHER_LEGGINGS)
				|| stack.is(Items.LEATHER_BOOTS);
	}

	private static String describe(ItemStack stack, EquipmentSlot slot) {
		String material;
		if (stack.is(Items.DIAMOND_HELMET) || stack.is(Items.DIAMOND_CHESTPLATE)
				|| stack.is(Items.DIAMOND_LEGGINGS) || stack.is(Items.DIAMOND_BOOTS)) {
			material = "diamond";
		} else if (stack.is(Items.IRON_HELMET) || stack.is(Items.IRON_CHESTPLATE)
				|| stack.is(Items.IRON_LEGGINGS) || stack.is(Items.IRON_BOOTS)) {
			material = "iron";
		} else if (stack.is(Items.CHAINMAIL_HELMET) || stack.is(Items.CHAINMAIL_CHESTPLATE)
				|| stack.is(Items.CHAINMAIL_LEGGINGS) || stack.is(Items.CHAINMAIL_BOOTS)) {
			material = "chain";
		} else if (stack.is(Items.GOLDEN_HELMET) || stack.is(Items.GOLDEN_CHESTPLATE)
				|| stack.is(Items.GOLDEN_LEGGINGS) || stack.is(Items.GOLDEN_BOOTS)) {
			material = "gold";
		} else if (stack.is(Items.NETHERITE_HELMET) || stack.is(Items.NETHERITE_CHESTPLATE)
				|| stack.is(Items.NETHERITE_LEGGINGS) || stack.is(Items.NETHERITE_BOOTS)) {
			material = "netherite";
		} else {
			// Any stack not in the five lists is described as leather, whatever it actually is.
			material = "leather";
		}

		String part;
		switch (slot) {
			case HEAD -> part = "helm";
			case CHEST -> part = "coat";
			case LEGS -> part = "leggings";
			// Any slot other than head, chest or legs reads as boots; of passes only the four
			// armour slots.
			default -> part = "boots";
		}
		return material + " " + part;
	}
}
