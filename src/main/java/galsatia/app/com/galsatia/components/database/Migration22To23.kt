/*
 * Rebuilds the itinerary table when the schema goes from version 22 to 23. It creates the new
 * table, copies every old row into it, drops the old table and renames the new one into its place,
 * then runs the callback's onPostMigrate. The steps must run in this order: the copy needs both
 * tables at once, and the rename needs the name itinerary to be free.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration22To23 : Migration(22, 23) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.NoopCallbackC()
    override fun migrate(db: SupportSQLiteDatabase) {
        // Compared with the copy below, refreshState is the one new column, declared TEXT NOT NULL
        // DEFAULT 'none'.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoAssetId` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photoAssetId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canShareItinerary` INTEGER, `defaultPoiCategories` TEXT DEFAULT false, `refreshState` TEXT NOT NULL DEFAULT 'none', PRIMARY KEY(`id`))")
        // Copies by column name and leaves refreshState out, so each carried row gets 'none'
        // there. A NULL in any old column that is NOT NULL here, such as isHideDays, would make
        // this insert fail and stop the migration.
        db.execSQL("INSERT INTO `_new_itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories`) SELECT `id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories` FROM `itinerary`")
        db.execSQL("DROP TABLE `itinerary`")
        db.execSQL("ALTER TABLE `_new_itinerary` RENAME TO `itinerary`")
        // Runs against the final table, so the callback sees every carried row with refreshState
        // already set.
        callback.onPostMigrate(db)
    }
}
