// Stand-in for Minecraft's LookControl: turns the mob's head toward a point for the next couple of ticks.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.util.Mth;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity entity) { this.setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        this.setLookAt(x, y, z, this.mob.getHeadRotSpeed(), this.mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    // Turns toward the wanted point at most at the set speeds; else back in line with the body, level.

    public void tick() {
        if (this.lookAtCooldown > 0) {
            this.lookAtCooldown--;
            double dx = this.wantedX - this.mob.getX();
            double dy = this.wantedY - this.mob.getEyeY();
            double dz = this.wantedZ - this.mob.getZ();
            double flat = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
                float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
                this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, yaw, this.yMaxRotSpeed);
            }
            float pitch = (float) (-(Math.atan2(dy, flat) * 180.0 / Math.PI));
            this.mob.setXRot(rotateTowards(this.mob.getXRot(), pitch, this.xMaxRotAngle));
        } else {
            // When idle, the pitch here eases back by 10 degrees a tick, whereas Minecraft's
            // LookControl sets it to zero at the start of every tick; Minecraft also keeps the
            // head's yaw within a limit of the body's.
            this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, this.mob.yBodyRot, 10.0F);
            this.mob.setXRot(rotateTowards(this.mob.getXRot(), 0.0F, 10.0F));
        }
    }

    protected static float rotateTowards(float from, float to, float maxDelta) {
        float delta = Mth.wrapDegrees(to - from);
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
