/*
 * Coroutine dispatcher that runs blocks on a single op.a_2 scheduler built from its four
 * constructor values. The constructor stores the pool sizes, keep-alive time and name before
 * calling createScheduler. That order must stay, because createScheduler reads those fields.
 * dispatch and dispatchYield hand blocks to the scheduler with fixed flags. dispatchInternal lets
 * other dispatchers submit to the same scheduler with their own flags.
 */
package coroutines.dispatch;

import fp.p1_2;
import java.util.concurrent.Executor;

public abstract class ExecutorDispatcher extends p1_2 {
   public final int corePoolSize;
   public final int maxPoolSize;
   public final long idleWorkerKeepAliveNs;
   public final String schedulerName;
   public op.a_2 executor;

   public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
      this.corePoolSize = corePoolSize;
      this.maxPoolSize = maxPoolSize;
      this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
      this.schedulerName = schedulerName;
      this.executor = this.createScheduler();
   }

   @Override
   public void dispatch(xl.i_2 context, Runnable block) {
      op.a_2.k(this.executor, block, false, false, 6, null);
   }

   @Override
   public void dispatchYield(xl.i_2 context, Runnable block) {
      op.a_2.k(this.executor, block, false, true, 2, null);
   }

   public final op.a_2 createScheduler() {
      return new op.a_2(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
   }

   @Override
   public Executor getExecutor() {
      return this.executor;
   }

   public final void dispatchInternal(Runnable block, boolean tailDispatch, boolean fair) {
      this.executor.i(block, tailDispatch, fair);
   }
}
