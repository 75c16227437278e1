/*
 * Declares a source of DbDaily and DbDailyWithAsset records, with abstract lookup, delete and
 * insert operations. Two default methods adapt the synchronous queries for RxJava and coroutine
 * callers.
 */
package app.itinerary6

import app.db.DbDaily
import kotlinx.coroutines.runBlocking
import app.db.DbDailyWithAsset
import io.reactivex.Single

interface OverlayRowSource {
    fun observeOverlayRow(itineraryId: Long, day: Int): DbDaily?
    fun deleteOverlayRow(itineraryId: Long)
    fun queryOverlayRows(itineraryId: Long): List<DbDailyWithAsset>
    fun queryOverlayRowsRange(itineraryId: Long, minPosition: Long): List<DbDaily>
    fun queryOverlayRowsBlocking(itineraryId: Long): List<DbDaily>
    suspend fun insertAsync(value: DbDaily): Long
    fun insertDailyKey(obj: DbDaily): Long

	/**
	 * Single.fromCallable defers the query until subscription, runs it on the subscribing
	 * scheduler, and delivers any thrown exception as an error.
	 */
	fun observeOverlayRows(inspirationId: Long): Single<List<DbDailyWithAsset>> = Single.fromCallable {
		queryOverlayRows(inspirationId)
	}

	/** 既定ではブロッキング版の問い合わせを runBlocking でそのまま呼び出す。 */
	suspend fun queryOverlayRowsSuspend(inspirationId: Long): List<DbDaily> = runBlocking {
		queryOverlayRowsBlocking(inspirationId)
	}
}
