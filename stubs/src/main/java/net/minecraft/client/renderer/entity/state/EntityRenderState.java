// Stand-in for Minecraft's EntityRenderState: what one frame draws of an entity (filled by its renderer).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public boolean isInvisible;
    public int lightCoords;
}
