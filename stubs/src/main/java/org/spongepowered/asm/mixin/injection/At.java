// Stand-in for Mixin's @At: where an injection goes ("HEAD", "RETURN", or "INVOKE" with a target).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();

    /** For "INVOKE": the called method, as Lowner;name(descriptor). */
    String target() default "";
}
