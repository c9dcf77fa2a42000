// Stand-in for Minecraft's WalkAnimationState: how far and how fast a living entity's legs have swung.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    // The speed eases toward the distance moved, and the swing advances by it.

    public void update(float movedSpeed, float factor) {
        this.speedOld = this.speed;
        this.speed += (movedSpeed - this.speed) * factor;
        this.position += this.speed;
    }

    public float speed(float partialTick) { return this.speedOld + (this.speed - this.speedOld) * partialTick; }
    public float position(float partialTick) { return this.position - this.speed * (1.0F - partialTick); }
}
