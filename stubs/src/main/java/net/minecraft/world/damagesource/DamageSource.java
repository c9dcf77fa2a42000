// Stand-in for Minecraft's DamageSource: what dealt a blow (the entity that caused it, and the one that landed it).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    // The entity responsible (a player who shot an arrow, say).
    public Entity getEntity() {
        return this.causingEntity;
    }

    // The entity that landed the blow.
    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public String getMsgId() {
        return this.msgId;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.msgId + ")";
    }
}
