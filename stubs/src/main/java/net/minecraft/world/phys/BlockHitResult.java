// Stand-in for Minecraft's BlockHitResult: where a ray hit a block, or its end when it missed.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;
    public BlockHitResult(Vec3 location, boolean miss) { super(location); this.miss = miss; }
    @Override public Type getType() { return this.miss ? Type.MISS : Type.BLOCK; }
}
