package analytics

import app.resources.R

/** The screen names, as string resources, that screens are tracked under in analytics. */
object AnalyticsName {
    val DIRECTORIES = R.string.directoriesScreen
    val DAILY_ACTIVITIES = R.string.dailyActivitiesScreen
}
