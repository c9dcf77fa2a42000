package name.modid.human;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.NodeEvaluator;

/**
 * He waits at his side of a closed door, watching it. After a while he opens
 * it by hand — but only if it opens by hand. If it stays shut he departs
 * anyway once his patience runs out.
 *
 * Once the door is open he walks to his outside spot, digging through
 * anything that blocks the way.
 */
public class LeaveGoal extends Goal {
	// ticks at the closed door before he tries the handle himself
	private static final int SELF_OPEN_TICKS = 20 * 30;
	// after this long he leaves anyway
	private static final int PATIENCE_TICKS = 20 * 60;
	/**
	 * He has arrived within 2.2 blocks of the spot's centre. The value is kept squared to compare
	 * with distanceToSqr.
	 */
	private static final double ARRIVE_DIST_SQ = 2.2 * 2.2;
	/**
	 * Paths again at most once a second, so navigation is not rebuilt every tick.
	 */
	private static final int REPATH_INTERVAL = 20;

	private final HumanEntity human;
	private final double speed;
	private int waiting;
	private int repathCooldown;
	private int digCooldown;

	public LeaveGoal(HumanEntity human, double speed) {
		this.human = human;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return human.isLeaving() && human.getDoorPos() != null;
	}

	@Override
	public boolean canContinueToUse() {
		// The goal ends once he stops leaving or loses his door.
		return canUse();
	}

	@Override
	public void start() {
		waiting = 0;
		repathCooldown = 0;
		digCooldown = 0;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		ServerLevel level = (ServerLevel) human.level();
		BlockPos door = human.getDoorPos();
		if (door == null) return;

		if (Doors.isOpen(level, door)) {
			BlockPos out = human.getOutsideSpot();
			// whatever blocks the way to the outside spot is dug first
			if (out != null) {
				BlockPos snow = Digging.blocking(level, human, out);
				if (snow != null) {
					// Navigation stops while digging, so he does not keep walking into the
					// blocking snow.
					human.getNavigation().stop();
					// The cooldown starts at 0, so the first block is dug at once, then one every
					// TICKS_PER_BLOCK ticks.
					if (--digCooldown <= 0) {
						digCooldown = Digging.TICKS_PER_BLOCK;
						Digging.dig(level, human, snow);
					}
					return;
				}
				moveTowards(out);
				if (human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5) < ARRIVE_DIST_SQ) {
					// Ready is set only on arrival and is never cleared here.
					human.setReadyToDepart(true);
				}
			}
			return;
		}

		// walk to his side of the closed door first
		BlockPos inside = human.getInsideSpot();
		// With no inside spot he is treated as already at the door.
		if (inside != null && human.distanceToSqr(inside.getX() + 0.5, inside.getY(), inside.getZ() + 0.5) > ARRIVE_DIST_SQ) {
			moveTowards(inside);
			return;
		}

		// at the door, closed
		human.getNavigation().stop();
		human.getLookControl().setLookAt(door.getX() + 0.5, door.getY() + 1, door.getZ() + 0.5);
		waiting++;

		// Uses == so the hand is tried exactly once, at 30 s. A door that will not open is not
		// tried again before patience runs out at 60 s.
		if (waiting == SELF_OPEN_TICKS) {
			if (openByHand(level, door)) {
				// from now on he may open doors himself
				human.setCanLetHimselfOut(true);
				NodeEvaluator nodes = human.getNavigation().getNodeEvaluator();
				if (nodes != null) nodes.setCanOpenDoors(true);
				HumanLog.event(human, "let himself out after %ds at %s", SELF_OPEN_TICKS / 20, HumanLog.at(human));
				return;
			}
			HumanLog.event(human, "door will not open by hand — waiting it out");
		}
		if (waiting > PATIENCE_TICKS) {
			human.setReadyToDepart(true);
		}
	}

	private boolean openByHand(ServerLevel level, BlockPos door) {
		BlockState state = level.getBlockState(door);
		if (!(state.getBlock() instanceof DoorBlock doorBlock)) return false;
		// the block type itself knows what opens by hand
		if (!doorBlock.type().canOpenByHand()) return false;
		// A door that is already open counts as opened.
		if (state.getValue(DoorBlock.OPEN)) return true;
		doorBlock.setOpen(human, level, state, door, true);
		return true;
	}

	private void moveTowards(BlockPos target) {
		// The cooldown starts at 0 from start(), so the first call paths straight away.
		if (--repathCooldown > 0) return;
		repathCooldown = REPATH_INTERVAL;
		human.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
	}
}
