// Stand-in for Minecraft's MoveControl: walks the mob one tick straight toward the wanted spot.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    // For this tick: the navigation (or a goal) sets it again each tick it should keep walking.
    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.operation = Operation.MOVE_TO;
    }

    // Faces the wanted spot and walks at MOVEMENT_SPEED x the modifier blocks a tick, not past the spot.
    public void tick() {
        if (this.operation != Operation.MOVE_TO) {
            this.mob.setZza(0.0F);
            return;
        }
        this.operation = Operation.WAIT;
        double dx = this.wantedX - this.mob.getX();
        double dz = this.wantedZ - this.mob.getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat < 1.0E-4) {
            this.mob.setZza(0.0F);
            return;
        }
        this.mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        float speed = (float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        this.mob.setSpeed((float) Math.min(speed, flat));
    }

    public enum Operation { WAIT, MOVE_TO }
}
