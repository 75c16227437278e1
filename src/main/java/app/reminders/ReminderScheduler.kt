package app.reminders

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker

/** Plans the reminders of the stored itineraries again, through the worker that does it at boot. */
class ReminderScheduler private constructor(private val context: Context) {

    /** One run per job id: a run still pending under the same id is kept, not repeated. */
    fun schedule(jobId: Int) {
        WorkManager.getInstance(context).enqueueUniqueWork("reminders_$jobId", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(BootWorker::class.java).build())
    }

    companion object {
        fun from(context: Context) = ReminderScheduler(context.applicationContext)
    }
}
