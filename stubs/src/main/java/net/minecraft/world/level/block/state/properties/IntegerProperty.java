// Stand-in for Minecraft's IntegerProperty: an int property from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int min, int max) { super(name, Integer.class, range(min, max)); }
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    private static List<Integer> range(int min, int max) { return IntStream.rangeClosed(min, max).boxed().toList(); }
}
