/*
 * Drops CancellationException and its subclasses. Other causes go to ol.a_2.r; if that throws, the
 * failure falls back to tl.c_2.a and then to l0_2.a with the context.
 */
package coroutines;

import fp.l0_2;

import java.util.concurrent.CancellationException;

import xl.i_2;

public abstract class UncaughtHandler {
    public static final void handleUncaught(Throwable cause, i_2 context) {
        if (cause instanceof CancellationException) {
            return;
        }
        try {
            ol.a_2.r(cause);
        } catch (Throwable t) {
            tl.c_2.a(cause, t);
            l0_2.a(context, cause);
        }
    }
}
