/*
 * Scheduler task wrapping a Runnable. run delegates straight to the block. toString shows the
 * block's r0_2 text, the submission time and j_2's rendering of the blocking flag.
 */
package coroutines.dispatch;

import fp.r0_2;
import coroutines.dispatch.j_2;

public final class RunnableTask extends SchedulerTask {
   public final Runnable block;

   public RunnableTask(Runnable block, long submissionTime, boolean blocking) {
      super(submissionTime, blocking);
      this.block = block;
   }

   @Override
   public void run() {
      this.block.run();
   }

   @Override
   public String toString() {
      Runnable runnable = this.block;
      long time = this.submissionTime;
      return "Task[" + r0_2.a(runnable) + '@' + r0_2.b(runnable) + ", " + time + ", " + j_2.a(this.blocking) + ']';
   }
}
