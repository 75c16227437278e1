/*
 * Adapts an rk.t_2 to a coroutine dispatcher. dispatch passes each block straight to dispatcher.c
 * and ignores the context. d schedules resumption of a continuation after timeMillis milliseconds
 * through dispatcher.d and ties the returned handle to the continuation's cancellation. i
 * schedules a plain Runnable the same way and returns an e1_2 that calls c() on that handle when
 * invoked.
 */
package coroutines;

import fp.e1_2;
import fp.j0_2;
import fp.w0_2;

import tl.d0_2;

import xl.i_2;

import java.util.concurrent.TimeUnit;

public final class SchedulerDispatcher extends j0_2 implements w0_2 {
    public final rk.t_2 dispatcher;

    public SchedulerDispatcher(rk.t_2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void dispatch(i_2 context, Runnable block) {
        this.dispatcher.c(block);
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal only when they wrap the very same rk.t_2 object, which keeps
        // equals consistent with the identity-based hashCode below.
        return (other instanceof SchedulerDispatcher) && ((SchedulerDispatcher) other).dispatcher == this.dispatcher;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.dispatcher);
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }

    @Override
    public void d(long timeMillis, final fp.n_2 continuation) {
        CancellableHelpers.disposeOnCancellation(continuation, this.dispatcher.d(() -> resumeTask$lambda$1(continuation, this), timeMillis, TimeUnit.MILLISECONDS));
    }

    public static final void resumeTask$lambda$1(fp.n_2 $continuation, SchedulerDispatcher this$0) {
        $continuation.K(this$0, d0_2.a);
    }

    @Override
    public e1_2 i(long timeMillis, Runnable block, i_2 context) {
        final vk.c_2 disposable = this.dispatcher.d(block, timeMillis, TimeUnit.MILLISECONDS);
        return () -> invokeOnTimeout$lambda$2(disposable);
    }

    public static final void invokeOnTimeout$lambda$2(vk.c_2 $handle) {
        $handle.c();
    }
}
