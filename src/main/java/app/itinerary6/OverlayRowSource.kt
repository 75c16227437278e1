package app.itinerary6

import app.db.DbDaily
import kotlinx.coroutines.runBlocking
import overlay.OverlayRow
import rk.u_2

interface OverlayRowSource : BaseDao<OverlayRow> {
	/**
	 * By default this wraps queryOverlayRows with the same inspirationId, so implementers only
	 * have to supply the plain query.
	 */
	fun observeOverlayRows(inspirationId: Long): u_2<List<OverlayRow>> = u_2.p {
		queryOverlayRows(inspirationId)
	}

	fun queryOverlayRows(inspirationId: Long): List<OverlayRow>

	fun observeOverlayRow(inspirationId: Long, position: Int): DbDaily<OverlayRow?>

	/** 既定ではブロッキング版の問い合わせを runBlocking でそのまま呼び出す。 */
	suspend fun queryOverlayRowsSuspend(inspirationId: Long): List<OverlayRow> = runBlocking {
		queryOverlayRowsBlocking(inspirationId)
	}

	fun deleteOverlayRow(id: Long)

	fun queryOverlayRowsRange(from: Long, to: Long): List<OverlayRow>

	/**
	 * This is the blocking query that the default suspend variant above delegates to.
	 */
	fun queryOverlayRowsBlocking(inspirationId: Long): List<OverlayRow>
}
