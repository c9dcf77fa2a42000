// Stand-in for Mixin's @Accessor: a getter or setter generated for a field of the target.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    /** The field's name; empty means taken from the method's name. */
    String value() default "";
}
