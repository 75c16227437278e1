package app.itinerary6

import app.db.DbOperatorInfo
import android.database.Cursor
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface ItineraryDetailSource {
    fun getByItineraryId(itineraryId: Long): DbOperatorInfo?
    fun removeById(itineraryId: Long)
    suspend fun insertOperator(operatorInfo: DbOperatorInfo): Long
}
