package name.modid.human;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Decides whether a bandit breaks through the door it is standing at.
 */
public final class Forcing {
    private Forcing() {
    }

    /**
     * A bandit with a breakable door and a player within {@link #PLAYER_HOME_RANGE} blocks forces
     * entry with a {@link #ESCALATE_CHANCE} chance.
     */
    public static boolean shouldForce(HumanEntity human, Random rng) {
        // Only bandits ever force a door.
        if (human.getRole() != HumanRole.BANDIT) return false;
        if (human.getDoorPos() == null) return false;
        // Off the server, no door is forced.
        if (!(human.level() instanceof ServerLevel level)) return false;
        if (!canBreak(level, human.getDoorPos())) return false;
        // Range is measured from the human, not the door.
        Player nearest = level.getNearestPlayer(human, PLAYER_HOME_RANGE);
        if (nearest == null) return false;
        // Half of all calls succeed. Each call is a fresh roll: three checks force entry 87.5% of
        // the time (1 − 0.5³).
        return rng.nextFloat() < ESCALATE_CHANCE;
    }

    private static final float ESCALATE_CHANCE = 0.5f;
    private static final double PLAYER_HOME_RANGE = 24.0;

    /** Only wooden doors can be broken, and only with mob griefing enabled. */
    public static boolean canBreak(ServerLevel level, BlockPos door) {
        // With mob griefing off, no door is breakable.
        if (!level.getGameRules().get(GameRules.MOB_GRIEFING)) return false;
        // Checks the block at the stored door position against the wooden door tag.
        return level.getBlockState(door).is(BlockTags.WOODEN_DOORS);
    }
}
