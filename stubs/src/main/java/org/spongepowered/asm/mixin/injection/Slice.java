// Stand-in for Mixin's @Slice: only named by MixinExtras' @WrapOperation, so javac can read that annotation.
package org.spongepowered.asm.mixin.injection;

public @interface Slice {
}
