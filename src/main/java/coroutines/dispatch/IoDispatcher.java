/*
 * Singleton IO dispatcher that owns no threads of its own. It submits every block to
 * DefaultDispatcher's scheduler through dispatchInternal, passing true for tailDispatch;
 * dispatchYield also passes true for fair.
 */
package coroutines.dispatch;

import fp.j0_2;
import coroutines.dispatch.j_2;

public final class IoDispatcher extends j0_2 {
   public static final IoDispatcher INSTANCE = new IoDispatcher();

   @Override
   public String toString() {
      return "Dispatchers.IO";
   }

   @Override
   public void dispatch(xl.i_2 context, Runnable block) {
      DefaultDispatcher.INSTANCE.dispatchInternal(block, true, false);
   }

   @Override
   public void dispatchYield(xl.i_2 context, Runnable block) {
      DefaultDispatcher.INSTANCE.dispatchInternal(block, true, true);
   }

   @Override
   public j0_2 limitedParallelism(int parallelism, String name) {
      kp.l_2.a(parallelism);
      // The threshold here is j_2.d, the max pool size DefaultDispatcher gives its scheduler.
      return parallelism >= j_2.d ? kp.l_2.b(this, name) : super.limitedParallelism(parallelism, name);
   }
}
