// Stand-in for Mixin's @Invoker: a method generated to call a (possibly hidden) method of the target.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Invoker {
    /** The called method's name; empty means taken from the invoker's name. */
    String value() default "";
}
