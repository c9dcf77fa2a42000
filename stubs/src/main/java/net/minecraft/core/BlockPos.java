// Stand-in for Minecraft's BlockPos: an immutable block coordinate (MutableBlockPos for scans).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private int x;
    private int y;
    private int z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return this.x; }
    public int getY() { return this.y; }
    public int getZ() { return this.z; }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this.immutable() : new BlockPos(this.x + dx, this.y + dy, this.z + dz);
    }

    public BlockPos relative(Direction d) { return this.offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos above() { return this.above(1); }
    public BlockPos above(int n) { return this.offset(0, n, 0); }
    public BlockPos below() { return this.below(1); }
    public BlockPos below(int n) { return this.offset(0, -n, 0); }
    public BlockPos north() { return this.offset(0, 0, -1); }
    public BlockPos south() { return this.offset(0, 0, 1); }
    public BlockPos east() { return this.offset(1, 0, 0); }
    public BlockPos west() { return this.offset(-1, 0, 0); }

    public double distSqr(BlockPos other) {
        double dx = this.x - other.getX(), dy = this.y - other.getY(), dz = this.z - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos immutable() { return this; }

    public long asLong() {
        long mask = (1L << XZ_BITS) - 1;
        long ymask = (1L << Y_BITS) - 1;
        return ((this.x & mask) << (XZ_BITS + Y_BITS)) | ((this.z & mask) << Y_BITS) | (this.y & ymask);
    }

    public static BlockPos of(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    public String toShortString() { return this.x + ", " + this.y + ", " + this.z; }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int minX = Math.min(a.getX(), b.getX()), minY = Math.min(a.getY(), b.getY()), minZ = Math.min(a.getZ(), b.getZ());
        int sizeX = Math.abs(a.getX() - b.getX()) + 1, sizeY = Math.abs(a.getY() - b.getY()) + 1, sizeZ = Math.abs(a.getZ() - b.getZ()) + 1;
        long total = (long) sizeX * sizeY * sizeZ;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override public boolean hasNext() { return this.index < total; }

            @Override
            public BlockPos next() {
                if (this.index >= total) {
                    throw new NoSuchElementException();
                }
                long i = this.index++;
                int dx = (int) (i % sizeX);
                int dy = (int) ((i / sizeX) % sizeY);
                int dz = (int) (i / sizeX / sizeY);
                return this.cursor.set(minX + dx, minY + dy, minZ + dz);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.getX() == this.x && p.getY() == this.y && p.getZ() == this.z;
    }

    @Override public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }

    @Override
    public String toString() {
        return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            ((BlockPos) this).x = x;
            ((BlockPos) this).y = y;
            ((BlockPos) this).z = z;
            return this;
        }

        @Override public BlockPos immutable() { return new BlockPos(this.getX(), this.getY(), this.getZ()); }
    }
}
