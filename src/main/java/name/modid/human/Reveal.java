package name.modid.human;

import name.modid.HardcoreWinter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Delayed weapon draw. A sheltered human waits, then draws on the nearest player once that player
 * looks away (or the maximum delay passes), laughs, and attacks. A human that broke in draws almost
 * at once.
 */
public final class Reveal {

    /** Ticks waited before drawing; past MAX_DELAY, being watched no longer holds the draw back. */
    private static final int MIN_DELAY = 200;
    private static final int MAX_DELAY = 600;
    /** Ticks between drawing and attacking. */
    private static final int DRAW_TO_SWING = 26;

    private Reveal() {}

    public static void tick(HumanEntity h) {
        if (!(h.level() instanceof ServerLevel level)) return;

        int t = h.bumpRevealTimer();

        if (!h.hasDrawnWeapon()) {
            boolean forced = h.brokeIn();
            // Forced reveals wait only a few ticks.
            if (t < (forced ? 6 : MIN_DELAY)) return;
            // Unforced reveals only happen in shelter.
            if (!forced && !InsideGoal.isSheltered(level, h.blockPosition())) return;

            // A human that broke in searches 20 blocks for a target, a sheltered one 12.
            Player target = level.getNearestPlayer(h, forced ? 20 : 12);
            if (target == null) return;

            // Being watched holds back a sheltered draw only until MAX_DELAY. After that the human
            // draws even under the player's gaze.
            if (!forced && t < MAX_DELAY && isLookingAt(target, h)) return;

            draw(level, h, target);
            return;
        }

        // Drawn: taunt, then come at them.
        if (t == h.getDrawTick() + 8) {
            level.playSound(null, h.getX(), h.getEyeY(), h.getZ(),
                    HardcoreWinter.HUMAN_LAUGH, SoundSource.HOSTILE, 1.4f, 1.0f);
        }
        // Both checks use equality, so each fires on a single tick: the laugh 8 ticks after the
        // draw, the targeting DRAW_TO_SWING ticks after it.
        if (t == h.getDrawTick() + DRAW_TO_SWING) {
            // The target is picked again within 16 blocks, so it can differ from the player drawn
            // on. If nobody is near, the human attacks no one.
            Player target = level.getNearestPlayer(h, 16);
            if (target != null) h.setTarget(target);
        }
    }

    /**
     * Draws at once on the provoking player, unless already drawn or spared.
     */
    public static void provoke(ServerLevel level, HumanEntity h, Player by) {
        if (h.hasDrawnWeapon() || h.wasSpared()) return;
        draw(level, h, by);
    }

    private static void draw(ServerLevel level, HumanEntity h, Player target) {
        h.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weaponFor(h)));
        // The drawn weapon drops on death half the time.
        h.setDropChance(EquipmentSlot.MAINHAND, 0.5f);
        h.setDrawn(true);
        level.playSound(null, h.getX(), h.getEyeY(), h.getZ(),
                HardcoreWinter.HUMAN_UNSHEATHE, SoundSource.HOSTILE, 1.6f, 1.0f);
        h.swing(InteractionHand.MAIN_HAND);
        h.getLookControl().setLookAt(target, 30, 30);
    }

    /** Weapon matched to the chest armour. */
    private static Item weaponFor(HumanEntity h) {
        ItemStack chest = h.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.is(Items.DIAMOND_CHESTPLATE)) return Items.DIAMOND_SWORD;
        if (chest.is(Items.IRON_CHESTPLATE)) return Items.IRON_SWORD;
        if (chest.is(Items.CHAINMAIL_CHESTPLATE)) return Items.STONE_SWORD;
        return h.getRandom().nextBoolean() ? Items.STONE_AXE : Items.STONE_SWORD;
    }

    private static boolean isLookingAt(Player player, HumanEntity h) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 toHuman = h.position().subtract(player.getEyePosition()).normalize();
        // A dot product above 0.55 means the human is within about 57 degrees of the player's view
        // direction.
        return look.dot(toHuman) > 0.55;
    }
}
