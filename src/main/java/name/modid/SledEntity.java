package name.modid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A Boat variant whose item is the sled and whose horizontal speed is clamped to {@link #MAX_SPEED}.
 */
public class SledEntity extends Boat {
    private static final double MAX_SPEED = 0.56;

    public SledEntity(EntityType<? extends Boat> type, Level level) {
        // Supplies the sled item as this boat's item.
        super(type, level, () -> HardcoreWinter.SLED);
    }

    /** Step height of a full block. */
    public float maxUpStep() {
        return 1.0f;
    }

    @Override
    public void tick() {
        // Runs after super.tick, so the cap overrides whatever velocity the boat physics set this
        // tick.
        super.tick();
        Vec3 v = getDeltaMovement();
        double horiz = Math.sqrt(v.x * v.x + v.z * v.z);
        if (horiz > MAX_SPEED) {
            // Scales x and z together, keeping heading and vertical speed. For example (0.6, y,
            // 0.8) has horiz 1.0 and becomes (0.336, y, 0.448).
            double s = MAX_SPEED / horiz;
            setDeltaMovement(v.x * s, v.y, v.z * s);
        }
    }

    /**
     * Surface-dependent friction: a sled slides furthest on packed and blue ice and slowest through
     * powder snow; other surfaces use the boat's own value.
     */
    @Override
    public float getGroundFriction() {
        BlockState below = level().getBlockState(blockPosition().below());
        Block b = below.getBlock();
        // Higher values keep more speed per tick. Blue and packed ice (0.98) beat ice (0.97),
        // which beats snow (0.95), which beats powder snow (0.90).
        if (b == Blocks.SNOW || b == Blocks.SNOW_BLOCK) {
            return 0.95f;
        }
        if (b == Blocks.POWDER_SNOW) {
            return 0.90f;
        }
        if (b == Blocks.PACKED_ICE || b == Blocks.BLUE_ICE) {
            return 0.98f;
        }
        if (b == Blocks.ICE || b == Blocks.FROSTED_ICE) {
            return 0.97f;
        }
        return super.getGroundFriction();
    }
}
