// Stand-in for Mixin's CallbackInfoReturnable: a CallbackInfo that carries the target's return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    /** At RETURN the value being returned is passed in; at HEAD it is null. */
    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    /** Sets the value the target returns, and cancels (the target returns it at once). */
    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }
}
