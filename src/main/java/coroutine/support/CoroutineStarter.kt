/*
 * Starts a suspending block on the calling thread without dispatching it and routes the outcome to
 * a continuation. startCoroutineUndispatched resumes its completion itself. callAndHandle, reached
 * through runRethrowing or runNonRethrowing, tries to resume a cancellable continuation and then
 * returns the value, returns the suspension marker, or throws.
 */
@file:JvmName("CoroutineStarter")

package coroutine.support

import fp.CompletedExceptionally
import fp.SearchBarBinding
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kp.ThreadContext
import xl.Continuation
import yl.CoroutineIntrinsics
import yl.UninterceptedStarter
import zl.SuspendLambda

/**
 * Runs [block] directly in the current thread until its first suspension point.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> startCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    @Suppress("NAME_SHADOWING")
    val completion = zl.CoroutineProbes.intercepted(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context is installed for the block's first run and is restored
        // in finally even if the block throws.
        val oldValue = ThreadContext.updateContext(context, null)
        try {
            zl.CoroutineProbes.probeCompletion(completion)
            if (block !is SuspendLambda) {
                UninterceptedStarter.startWrapped(block, receiver, completion)
            } else {
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, completion)
            }
        } finally {
            ThreadContext.restoreContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // The completion receives the cause of a DispatchException rather than its wrapper.
        // Returning here prevents a second resume.
        val unwrappedException = if (e is DispatchException) e.cause else e
        completion.resumeWith(tl.Result.failure(unwrappedException))
        return
    }
    // Only a direct result resumes here. A block that suspended resumes the completion later
    // through its own continuation.
    if (result !== yl.CoroutineIntrinsics.coroutineSuspended()) {
        completion.resumeWith(tl.Result.success(result as T))
    }
}

/**
 * The flag passed here decides whether every exceptional state of cont is thrown.
 */
internal fun <R, T> runRethrowing(
    cont: kp.CancellableContinuation<T>,
    value: R,
    block: suspend R.() -> T
): Any? = callAndHandle(cont, true, value , block)

internal fun <R, T> runNonRethrowing(
    cont: kp.CancellableContinuation<T>,
    value: R,
    block: suspend R.() -> T
): Any? = callAndHandle(cont, false, value, block)

/**
 * Starts [block] undispatched and completes [cont] with its result, or returns the suspension marker.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> callAndHandle(
    cont: kp.CancellableContinuation<T>,
    rethrow: Boolean,
    value: R,
    block: suspend R.() -> T
): Any? {
    var result: Any? = try {
        if (block !is SuspendLambda) {
            UninterceptedStarter.startWrapped(block, value, cont)
        } else {
            (block as (R, Continuation<T>) -> Any?).invoke(value, cont)
        }
    } catch (e: DispatchException) {
        cancelAndRethrow(cont, e)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    when {
        result === CoroutineIntrinsics.coroutineSuspended() -> return CoroutineIntrinsics.coroutineSuspended()
    }
    var state = cont.tryResume(result)
    // When tryResume yields PENDING, the call reports suspension instead of a value.
    if (state === SearchBarBinding.PENDING) {
        return CoroutineIntrinsics.coroutineSuspended()
    }
    cont.finishResume()
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // With rethrow off, a TimeoutCancellationException belonging to cont is not thrown here.
        // The block's own failure is still thrown, and otherwise the raw result is returned.
        if (rethrow || isForeignTimeout(cont, cause)) {
            throw cause
        }
        when {
            result is CompletedExceptionally -> throw result.cause
        }
    } else {
        result = SearchBarBinding.unwrap(state)
    }
    return result
}


/**
 * True for every non-timeout failure and for timeouts owned by another coroutine.
 */
internal fun isForeignTimeout(cont: kp.CancellableContinuation<*>, e: Throwable) =
    e !is TimeoutCancellationException || e.coroutine !== cont

/**
 * Cancels cont with the cause and then throws it, so a dispatch failure never yields a normal
 * result.
 */
internal fun cancelAndRethrow(cont: kp.CancellableContinuation<*>, e: DispatchException): Nothing {
    cont.cancel(CompletedExceptionally(e.cause))
    throw e.cause
}
