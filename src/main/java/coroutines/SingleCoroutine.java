/*
 * Bridges the end of a coroutine to an emitter: the result value goes to emitter.b and a failure
 * goes to emitter.e. If either call throws, or emitter.e returns false, the error is handed to
 * UncaughtHandler with the coroutine context.
 */
package coroutines;

import rk.v_2;

import xl.i_2;

public final class SingleCoroutine extends fp.a_2 {
    public final v_2 emitter;

    public SingleCoroutine(i_2 parent, v_2 emitter) {
        super(parent, false, true);
        this.emitter = emitter;
    }

    @Override
    public void W0(Object value) {
        try {
            this.emitter.b(value);
        } catch (Throwable t) {
            UncaughtHandler.handleUncaught(t, getContext());
        }
    }

    @Override
    public void V0(Throwable exception, boolean cancellationCause) {
        try {
            if (this.emitter.e(exception)) {
                return;
            }
        } catch (Throwable t) {
            tl.c_2.a(exception, t);
        }
        UncaughtHandler.handleUncaught(exception, getContext());
    }
}
