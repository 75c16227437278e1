/*
 * Runs a suspending block as a coroutine behind an rk.o_2, following the same steps as the other
 * builders here. observable rejects a context that holds a z1_2.o entry, and observableOf gives
 * rk.o_2.f a lambda that calls runObservable. runObservable creates an ObservableCoroutine on the
 * merged scope and context and registers its JobCancellation on the emitter before it starts the
 * block.
 */
package coroutines;

import fp.h0_2;
import fp.n0_2;
import fp.p0_2;
import fp.s1_2;
import fp.z1_2;

import hm.p_2;

import xl.i_2;

public abstract class ObservableBuilder {
    public static rk.o_2 observable$default(i_2 coroutineContext, p_2 suspendCallback, int i, Object obj) {
        // Bit 0 of i marks the context as omitted: with i = 1 the context becomes xl.j_2.w, and
        // with i = 0 the passed argument is kept.
        if ((i & 1) != 0) {
            coroutineContext = xl.j_2.w;
        }
        return observable(coroutineContext, suspendCallback);
    }

    public static final rk.o_2 observable(i_2 context, p_2 block) {
        if (context.get(z1_2.o) != null) {
            throw new IllegalArgumentException(("Observable context cannot contain job in it.Its lifecycle should be managed via Disposable handle. Had " + context).toString());
        }
        return observableOf(s1_2.w, context, block);
    }

    public static final rk.o_2 observableOf(n0_2 scope, i_2 context, final p_2 block) {
        return rk.o_2.f(emitter -> runObservable(scope, context, block, emitter));
    }

    public static final void runObservable(n0_2 $this$runObservable, i_2 context, p_2 block, rk.p_2 emitter) {
        fp.a_2 newCoroutine = new ObservableCoroutine(h0_2.j($this$runObservable, context), emitter);
        emitter.d(new JobCancellation(newCoroutine));
        newCoroutine.X0(p0_2.DEFAULT, newCoroutine, block);
    }
}
