// Stand-in for DataFixerUpper's MapCodec: here only the factory a block type is rebuilt from.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, ? extends A> factory;
    public MapCodec(Function<?, ? extends A> factory) { this.factory = factory; }
    @Override public String toString() { return "MapCodec[" + this.factory + "]"; }
}
