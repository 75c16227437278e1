package common

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the view models run their Rx work on: io for the work, the main thread for the results. */
open class SchedulerProvider {
    open fun io(): Scheduler = Schedulers.io()

    open fun ui(): Scheduler = AndroidSchedulers.mainThread()

    fun main(): Scheduler = ui()

    fun mainThread(): Scheduler = ui()

    fun background(): Scheduler = io()
}
