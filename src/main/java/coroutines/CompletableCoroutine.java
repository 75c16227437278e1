/*
 * Bridges the end of a coroutine to an emitter. Normal completion calls emitter.a() and ignores
 * the result value, and a failure goes to emitter.e. If the emitter throws, or emitter.e declines
 * the error by returning false, the error is passed to UncaughtHandler with the coroutine's
 * context.
 */
package coroutines;

import tl.d0_2;

import xl.i_2;

public final class CompletableCoroutine extends fp.a_2 {
    public final rk.c_2 emitter;

    public CompletableCoroutine(i_2 parent, rk.c_2 emitter) {
        super(parent, false, true);
        this.emitter = emitter;
    }

    @Override
    public void W0(Object state) {
        runAction((d0_2) state);
    }

    public void runAction(d0_2 value) {
        try {
            this.emitter.a();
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
