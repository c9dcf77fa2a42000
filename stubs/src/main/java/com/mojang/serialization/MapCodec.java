// Stand-in for DataFixerUpper's MapCodec: only named by block types here (nothing decodes).
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    public MapCodec(Function<?, ? extends A> factory) {}
}
