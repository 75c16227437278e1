/*
 * Lets an emitter cancel a coroutine job: cancel() calls z1_2.a_2.a on the stored job with the
 * arguments null, 1, null.
 */
package coroutines;

import fp.z1_2;

public final class JobCancellation implements xk.d_2 {
    public final z1_2 job;

    public JobCancellation(z1_2 job) {
        this.job = job;
    }

    @Override
    public void cancel() {
        z1_2.a_2.a(this.job, null, 1, null);
    }
}
