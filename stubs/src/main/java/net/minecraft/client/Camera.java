// Stand-in for Minecraft's Camera: placed at its entity's eyes each frame (first person).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0, 0, 0);

    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        this.position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public Vec3 position() {
        return position;
    }

    public Entity entity() {
        return entity;
    }
}
