package directory

import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import app.directory.FolderEntry
import app.assets.*
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface FolderEntryDao {
    suspend fun insertEntry(entity: FolderEntry): Long
    suspend fun fetchTrip(tripId: Long)
    suspend fun pushTrip(tripId: Long): List<Long>
    suspend fun pushTrips(tripIds: List<Long>)
}
