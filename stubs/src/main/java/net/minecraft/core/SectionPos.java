// Stand-in for Minecraft's SectionPos: 16-block chunk sections and their packed ids.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}
    public static int blockToSectionCoord(int block) { return block >> 4; }
    public static long asLong(int x, int y, int z) { return ((x & 0x3FFFFFL) << 42) | ((y & 0xFFFFFL)) | ((z & 0x3FFFFFL) << 20); }
}
