// Stand-in for Minecraft's PathNavigation: walks the mob straight to a spot or after an entity (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    // How far a path may reach when the mob has no FOLLOW_RANGE.
    private static final double DEFAULT_RANGE = 16.0;

    protected final Mob mob;

    private final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }
    public NodeEvaluator getNodeEvaluator() { return this.nodeEvaluator; }

    // False (and nothing changes) when the spot is beyond the mob's follow range.
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        if (!this.inRange(x, y, z)) return false;
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }

    // Follows the entity until stopped.
    public boolean moveTo(Entity entity, double speedModifier) {
        if (!this.inRange(entity.getX(), entity.getY(), entity.getZ())) return false;
        this.target = null;
        this.targetEntity = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    private boolean inRange(double x, double y, double z) {
        double range = this.mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE)
                ? this.mob.getAttributeValue(Attributes.FOLLOW_RANGE) : DEFAULT_RANGE;
        return this.mob.distanceToSqr(x, y, z) <= range * range;
    }

    public void stop() {
        this.target = null;
        this.targetEntity = null;
    }

    public boolean isDone() { return this.target == null && this.targetEntity == null; }

    // Walks to a spot until within the waypoint distance, or to the near edge of an entity, where the two touch.
    public void tick() {
        if (this.targetEntity != null) {
            if (!this.targetEntity.isAlive()) {
                this.stop();
                return;
            }
            double touch = (this.mob.getBbWidth() + this.targetEntity.getBbWidth()) / 2.0;
            double dist = this.flatDistance(this.targetEntity.getX(), this.targetEntity.getZ());
            if (dist > touch) {
                double keep = touch / dist;
                double x = this.targetEntity.getX() + (this.mob.getX() - this.targetEntity.getX()) * keep;
                double z = this.targetEntity.getZ() + (this.mob.getZ() - this.targetEntity.getZ()) * keep;
                this.mob.getMoveControl().setWantedPosition(x, this.targetEntity.getY(), z, this.speedModifier);
            }
            return;
        }
        if (this.target == null) return;
        if (this.flatDistance(this.target.x, this.target.z) <= this.maxDistanceToWaypoint()) this.stop();
        else this.mob.getMoveControl().setWantedPosition(this.target.x, this.target.y, this.target.z, this.speedModifier);
    }

    private double flatDistance(double x, double z) {
        double dx = x - this.mob.getX();
        double dz = z - this.mob.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private double maxDistanceToWaypoint() {
        float width = this.mob.getBbWidth();
        return width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
    }
}
