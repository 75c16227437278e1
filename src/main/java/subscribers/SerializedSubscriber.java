/*
 * Wraps a downstream s_2 so that calls to e, onError and a coming from several threads reach it
 * one at a time. The first caller to set emitting under the lock delivers directly. Callers that
 * find emitting already set push their signal onto a shared queue, and the emitting thread drains
 * that queue in drainLoop. done records that a terminal signal was accepted; after that, values
 * and completion are dropped and errors go to ol.a_2.r.
 */
package subscribers;

import ml.a_2;
import ml.g_2;

import rk.s_2;

import vk.c_2;

public final class SerializedSubscriber implements s_2, c_2 {
    /**
     * Guarded by this: it is true while some thread is delivering to downstream, so other callers
     * queue their signals instead.
     */
    public boolean emitting;
    /**
     * Volatile so the unlocked fast-path checks see it; each method checks it again under the
     * lock.
     */
    public volatile boolean done;
    public final boolean delayError;
    public final s_2 downstream;
    /**
     * Created lazily by the first signal that has to wait; drainLoop takes it and sets it to null
     * under the lock.
     */
    public a_2 queue;
    public c_2 upstream;

    public SerializedSubscriber(s_2 actual) {
        this(actual, false);
    }

    public SerializedSubscriber(s_2 actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    /**
     * Forwards to upstream, which stays null until d accepts a disposable, so c and g need d to
     * run first.
     */
    @Override
    public void c() {
        this.upstream.c();
    }

    @Override
    public boolean g() {
        return this.upstream.g();
    }

    @Override
    public void d(c_2 disposable) {
        // The incoming disposable is stored, and this wrapper passed downstream, only when
        // yk.c_2.t accepts it.
        if (yk.c_2.t(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.d(this);
        }
    }

    @Override
    public void e(Object value) {
        if (this.done) {
            return;
        }
        if (value == null) {
            this.upstream.c();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                a_2 q = this.queue;
                if (q == null) {
                    q = new a_2(4);
                    this.queue = q;
                }
                q.b(g_2.n(value));
                return;
            }
            this.emitting = true;
        }
        // Delivered outside the lock so that other callers only queue meanwhile; drainLoop then
        // forwards what they queued.
        this.downstream.e(value);
        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (this.done) {
            ol.a_2.r(t);
            return;
        }
        boolean report = false;
        synchronized (this) {
            if (this.done) {
                report = true;
            } else {
                // While another thread emits, the error is queued and done is set at once, so
                // later signals are dropped. With delayError the error is added with q.b like
                // values; otherwise it goes through q.d.
                if (this.emitting) {
                    this.done = true;
                    a_2 q = this.queue;
                    if (q == null) {
                        q = new a_2(4);
                        this.queue = q;
                    }
                    Object error = g_2.l(t);
                    if (this.delayError) {
                        q.b(error);
                    } else {
                        q.d(error);
                    }
                    return;
                }
                this.done = true;
                this.emitting = true;
            }
        }
        // report is true only when another thread set done between the unlocked check and taking
        // the lock.
        if (report) {
            ol.a_2.r(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override
    public void a() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                a_2 q = this.queue;
                if (q == null) {
                    q = new a_2(4);
                    this.queue = q;
                }
                q.b(g_2.j());
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.a();
    }

    // Delivers queued notifications until none are left or the queue signals to stop.
    public void drainLoop() {
        while (true) {
            a_2 q;
            synchronized (this) {
                q = this.queue;
                // emitting is cleared in the same locked step that finds no queue. A later signal
                // therefore either sees emitting set and queues, or sees it clear and emits
                // itself.
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            // When q.a returns true the loop stops and emitting stays set.
            if (q.a(this.downstream)) {
                return;
            }
        }
    }
}
