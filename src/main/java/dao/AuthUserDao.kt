package dao

import app.db.DbAuthUser
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface AuthUserDao {
    suspend fun deleteAll()
    suspend fun updateEmail(x: String)
    fun getFirst(): DbAuthUser?
    fun observeFirst(): Flow<DbAuthUser?>
    suspend fun insertAndReturnId(x: DbAuthUser): Long
}
