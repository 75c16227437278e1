/*
 * Subclass of p_2 whose only change is passing false to the parent constructor.
 */
package coroutines.dispatch;

import kp.p_2;

public final class UnconfinedScheduler extends p_2 {
   public UnconfinedScheduler() {
      super(false);
   }
}
