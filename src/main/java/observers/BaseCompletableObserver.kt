package observers

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import logging.LoggerImpl

/** A CompletableObserver whose error is logged; subclasses that override onError call super. */
abstract class BaseCompletableObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        LoggerImpl.logThrowable(e)
    }
}
