/*
 * Wraps an rk.t_2 in a SchedulerDispatcher so that it can serve as a j0_2.
 */
package coroutines;

import fp.j0_2;

public abstract class SchedulerAdapter {
    public static final j0_2 asDispatcher(rk.t_2 $this$asDispatcher) {
        return new SchedulerDispatcher($this$asDispatcher);
    }
}
