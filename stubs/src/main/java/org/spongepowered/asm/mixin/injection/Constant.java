// Stand-in for Mixin's @Constant: only named by MixinExtras' @WrapOperation, so javac can read that annotation.
package org.spongepowered.asm.mixin.injection;

public @interface Constant {
}
