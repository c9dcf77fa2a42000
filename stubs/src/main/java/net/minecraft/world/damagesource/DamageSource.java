// Stand-in for Minecraft's DamageSource: what dealt a blow, and who is to blame for it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    // The entity responsible, or null.
    public Entity getEntity() { return this.causingEntity; }
    @Override public String toString() { return "DamageSource (" + this.msgId + ")"; }
}
