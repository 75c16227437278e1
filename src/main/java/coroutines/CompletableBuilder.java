/*
 * Runs a suspending block as a coroutine behind an rk.b_2. completable rejects a context that
 * already holds a z1_2.o entry and uses s1_2.w as the scope. completableWith then hands b_2.g a
 * lambda that calls runCompletable with the emitter it receives. runCompletable creates the
 * coroutine on the scope and context merged by h0_2.j and registers its JobCancellation on the
 * emitter. Only after that does it start the block, so the cancel hook is already in place while
 * the block runs.
 */
package coroutines;

import fp.h0_2;
import fp.n0_2;
import fp.p0_2;
import fp.s1_2;
import fp.z1_2;

import hm.p_2;

import rk.b_2;

import xl.i_2;

public abstract class CompletableBuilder {
    public static final b_2 completable(i_2 context, p_2 block) {
        if (context.get(z1_2.o) != null) {
            throw new IllegalArgumentException(("Completable context cannot contain job in it. Its lifecycle should be managed via Disposable handle. Had " + context).toString());
        }
        return completableWith(s1_2.w, context, block);
    }

    public static final b_2 completableWith(n0_2 scope, i_2 context, final p_2 block) {
        return b_2.g(emitter -> runCompletable(scope, context, block, emitter));
    }

    public static final void runCompletable(n0_2 $this$runCompletable, i_2 context, p_2 block, rk.c_2 emitter) {
        fp.a_2 newCoroutine = new CompletableCoroutine(h0_2.j($this$runCompletable, context), emitter);
        emitter.d(new JobCancellation(newCoroutine));
        newCoroutine.X0(p0_2.DEFAULT, newCoroutine, block);
    }
}
