/*
 * Base Runnable carrying a submission time and a blocking flag; the no-argument constructor uses 0
 * and false.
 */
package coroutines.dispatch;

public abstract class SchedulerTask implements Runnable {
   public long submissionTime;
   public boolean blocking;

   public SchedulerTask(long submissionTime, boolean blocking) {
      this.submissionTime = submissionTime;
      this.blocking = blocking;
   }

   public SchedulerTask() {
      this(0L, false);
   }
}
