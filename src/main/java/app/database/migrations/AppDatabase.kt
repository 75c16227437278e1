/*
 * Holds one process-wide object that lazily gets an ORMLite helper for itinerary data. getDatabase
 * builds the holder once under the companion's lock and binds it to the application context. The
 * itineraryDataHelper getter asks OpenHelperManager for the helper on first use and reuses it
 * afterwards. Both creation points log whether they ran on the main thread.
 */
package app.database.migrations

import android.content.Context
import com.j256.ormlite.android.apptools.OpenHelperManager
import logging.LoggerImpl
import util.ThreadUtils
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper

class AppDatabase private constructor(private val context: Context) {

    /**
     * Cached helper, null until itineraryDataHelper is first read.
     */
    private var itineraryHelper: ItineraryHelper? = null

    val itineraryDataHelper: ItineraryHelper
        get() {
            val responseHelper = itineraryHelper
            if (responseHelper == null) {
                itineraryHelper =
                    OpenHelperManager.getHelper(context, ItineraryHelper::class.java)
                val mainThread = ThreadUtils.isMainThread()
                LoggerImpl.log(AppDatabase::class.java, "initialized databaseHelper on mainThread=$mainThread")
            }
            return itineraryHelper!!
        }

    companion object Factory {
        var instance: AppDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): AppDatabase {
            // Once set, the first instance is returned on every later call, whatever context is
            // passed.
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the long-lived
                // singleton does not hold on to an Activity.
                instance =
                    AppDatabase(context.applicationContext)

                val mainThread = ThreadUtils.isMainThread()
                LoggerImpl.log(Factory::class.java, "Created DB instance on mainThread=$mainThread")
            }
            return instance!!
        }
    }
}
