package observers

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import logging.LoggerImpl

/**
 * A SingleObserver for callers that only need the result: the subscription is not kept unless
 * onSubscribe is overridden, and an error is logged.
 */
abstract class BaseSingleObserver<T : Any> : SingleObserver<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        LoggerImpl.logThrowable(e)
    }
}
