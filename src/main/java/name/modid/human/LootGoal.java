/*
 * Drives a looting walker to the closest dropped item, swaps it into his offhand, and ends looting
 * by marking him as departing. canUse and canContinueToUse share one test, so setting departing in
 * done is what stops the goal. Each tick rescans the area instead of keeping a fixed target, so a
 * nearer drop can take over mid-walk.
 */
package name.modid.human;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Walks to the nearest dropped items and takes them into his offhand, up to
 * MAX_STACKS times, then gives up looting and departs. He also stops when
 * nothing is left nearby or the time runs out.
 */
public class LootGoal extends Goal {
	private static final int MAX_STACKS = 2;
	private static final double SEARCH_RADIUS = 10.0;
	private static final double REACH_SQ = 2.0 * 2.0;
	/**
	 * The timeout is 400 ticks, twenty seconds at twenty ticks a second; the counter resets only
	 * in start.
	 */
	private static final int TIMEOUT = 20 * 20;
	private static final int REPATH_INTERVAL = 10;

	private final HumanEntity human;
	private final double speed;
	private int taken;
	private int ticks;
	private int repathCooldown;

	public LootGoal(HumanEntity human, double speed) {
		this.human = human;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return human.isLooting() && !human.isDeparting();
	}

	@Override
	public boolean canContinueToUse() {
		return canUse();
	}

	@Override
	public void start() {
		taken = 0;
		ticks = 0;
		repathCooldown = 0;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		ServerLevel level = (ServerLevel) human.level();
		ticks++;
		if (taken >= MAX_STACKS || ticks > TIMEOUT) {
			done();
			return;
		}

		ItemEntity nearest = null;
		double best = Double.MAX_VALUE;
		// The search area is the bounding box grown 10 blocks each way, which is a cube, so drops
		// near its corners count too; the closest by squared distance wins.
		for (ItemEntity drop : level.getEntitiesOfClass(
				ItemEntity.class,
				human.getBoundingBox().inflate(SEARCH_RADIUS),
				x -> x.isAlive() && !x.getItem().isEmpty())) {
			double distance = drop.distanceToSqr(human);
			if (distance < best) {
				best = distance;
				nearest = drop;
			}
		}

		if (nearest == null) {
			done();
			return;
		}

		human.getLookControl().setLookAt(nearest);

		// REACH_SQ is 4, so he picks up anything within 2 blocks.
		if (best > REACH_SQ) {
			// The cooldown starts at 0, so the first tick paths at once and later ticks re-path
			// every 10 ticks.
			if (--repathCooldown <= 0) {
				repathCooldown = REPATH_INTERVAL;
				// If navigation finds no path, he steers straight at the item instead.
				if (!human.getNavigation().moveTo(nearest, speed)) {
					human.getMoveControl().setWantedPosition(nearest.getX(), nearest.getY(), nearest.getZ(), speed);
				}
			}
			return;
		}

		take(level, nearest);
	}

	private void take(ServerLevel level, ItemEntity drop) {
		ItemStack stack = drop.getItem().copy();
		// one hand holds one stack: what he took before goes back down
		ItemStack held = human.getItemBySlot(EquipmentSlot.OFFHAND);
		if (!held.isEmpty()) human.spawnAtLocation(level, held.copy());
		human.setItemSlot(EquipmentSlot.OFFHAND, stack);
		// A drop chance of 1 makes the loot fall if he dies while holding it.
		human.setDropChance(EquipmentSlot.OFFHAND, 1.0f);
		level.playSound(null, human.getX(), human.getY(), human.getZ(),
				SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6f, 1.0f);
		drop.discard();
		// Every take counts, including a swap, so after two takes the next tick calls done.
		taken++;
		human.swing(InteractionHand.MAIN_HAND);
	}

	private void done() {
		human.setLooting(false);
		human.setDeparting(true);
		human.getNavigation().stop();
	}
}
