package observers

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import logging.LoggerImpl

/** A SingleObserver that needs only onSuccess; an error is logged. */
abstract class SimpleSingleObserver<T : Any> : SingleObserver<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        LoggerImpl.logError(e)
    }
}
