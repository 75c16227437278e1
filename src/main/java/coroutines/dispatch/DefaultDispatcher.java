/*
 * Singleton coroutine dispatcher built on ExecutorDispatcher with four constants from j_2; close()
 * always throws.
 */
package coroutines.dispatch;

import fp.j0_2;
import coroutines.dispatch.j_2;

public final class DefaultDispatcher extends ExecutorDispatcher {
   public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

   public DefaultDispatcher() {
      super(j_2.c, j_2.d, j_2.e, j_2.a);
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public j0_2 limitedParallelism(int parallelism, String name) {
      kp.l_2.a(parallelism);
      // At or above j_2.c, the core pool size passed to super, the request takes the kp.l_2.b
      // path. Below it, the base class limit applies.
      return parallelism >= j_2.c ? kp.l_2.b(this, name) : super.limitedParallelism(parallelism, name);
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
