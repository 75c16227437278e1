package app.itinerary6

import app.trip.StayData
import app.trip.fromDbStayData
import kotlinx.coroutines.runBlocking

interface StayRepository : BaseDao {

    fun findStayById(id: Long): StayData?


    fun deleteStay(id: Long)


    fun loadStayAsync(id: Long): rk.u_2<mw.a_2<StayData>> {
        return rk.u_2.p {
            // runBlocking blocks the calling thread until the suspend fetch returns, which may be
            // null.
            runBlocking {
                mw.b_2.a(fetchStay(id))
            }
        }
    }

    fun observeStayAsync(id: Long): rk.u_2<mw.a_2<*>> {
        return rk.u_2.p { runBlocking { mw.b_2.a(fromDbStayData(fetchStay(id))) } }
    }

    fun saveStayAsync(dbStayData: StayData): rk.b_2 {
        return rk.b_2.m {
            insert(dbStayData)

        }
    }


    suspend fun fetchStay(stayId: Long): StayData?
}
