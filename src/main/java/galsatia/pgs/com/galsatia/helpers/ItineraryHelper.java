/*
 * Moves an old on-device SQLite database forward, one schema version at a time, until it reaches
 * version 50. onUpgrade sets an app-wide "upgrading" flag and broadcasts a start intent. It then
 * runs runUpgrades inside a Completable, and notifyUpgradeEnd clears the flag and broadcasts an
 * end intent. Each step in runUpgrades runs only when oldVersion is below its threshold, so an old
 * install runs every later step in ascending order. The early steps change tables with raw SQL and
 * move downloaded files into per-itinerary folders, recording them in an asset table. The
 * version-41 step reads each legacy table into galsatiaDatabase through its DAOs and drops it, and
 * a few steps also call remote device-registration services.
 */
package galsatia.pgs.com.galsatia.helpers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import model.Inspiration;
import overlay.OverlayImage;
import overlay.OverlayRow;

import app.di.HelperInjector;

import app.files.FileUtilsKt;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.mapdata.PoiItinerary;
import app.mapdata.DbPointOfInterest;

import app.flight.FlightEntity;
import app.flight.FlightLink;

import dagger.hilt.EntryPoints;

import app.auth.DeviceRegistrar;
import app.auth.ItineraryRemoteDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import app.resources.BoolIds;

import app.itinerary3.ItineraryLoginManager;

import observers.BaseCompletableObserver;
import observers.BaseSingleObserver;

import android.preference.PreferenceManager;

import app.itinerary5.PreferenceReaderKt;
import app.itinerary5.ZoneOffsetsKt;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import util.ThreadUtils;

import kotlin.Pair;
import kotlin.Unit;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData;
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager;

import io.reactivex.rxjava3.disposables.Disposable;

import logging.LoggerImpl;

import retrofit2.Response;

import app.db.DbClient;
import app.db.DbDaily;
import app.db.DbDailyDocument;
import app.db.DisplayMode;
import app.db.DbDocument;
import app.db.DocumentType;
import app.db.HistoryTrip;
import app.db.Itinerary;
import app.db.JournalEntity;
import app.db.DbLocation;
import app.db.DbMenuButton;
import app.db.ScreenLabel;
import app.db.Weather;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.directory.DirectoryEntity;

/**
 * Open helper for the legacy "hello.db" database. It creates no tables itself. Its work is
 * stepping old schemas forward, and from version 41 copying the legacy tables into galsatiaDatabase
 * and dropping them.
 */
public class ItineraryHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Used only by resetCache, which starts a background sync after every upgrade from below
     * version 50.
     */
    @Inject
    public ItineraryLoginManager cacheManager;

    /**
     * Carries the "dbUpgradeStartIntent" broadcast sent from onUpgrade and the
     * "dbUpgradeEndIntent" broadcast sent from notifyUpgradeEnd.
     */
    @Inject
    public LocalBroadcastManager broadcaster;

    /**
     * Read only in fillInspirationLoginIds, to get the stored push token.
     */
    @Inject
    public DataStore<Preferences> preferenceStore;
    /**
     * Tag passed with each error the upgrade steps log.
     */
    public static final String TAG = "ItineraryHelper";
    /**
     * Used by fillInspirationLoginIds and registerDevice to register a device record that carries
     * a freshly generated login id.
     */
    @Inject
    public DeviceRegistrar deviceRegistrar;
    /**
     * Used by refreshRegistrations and fillLoginIds to register a push token against an itinerary
     * reference number.
     */
    @Inject
    public ItineraryRemoteDataSource registrationService;
    /**
     * Target of the version-41 migration; every migrate* method writes its rows here through a DAO
     * before dropping the legacy table.
     */
    @Inject
    public GalsatiaDatabase galsatiaDatabase;
    @Inject
    public Gson gson;
    /**
     * Used only by registerLoginTokens to re-register each itinerary's login.
     */
    @Inject
    public FirebaseManager firebaseManager;
    /**
     * Gives access to the app files directory, which roots all migrated files, and to the default
     * SharedPreferences read in upgradeToVersion14.
     */
    public final Context context;

    /**
     * Schema version 50 is the target, so opening any database stored with a lower version
     * triggers onUpgrade. The injected fields are filled through the Hilt entry point right after
     * the super call, and the open callbacks only run once the database is first opened, by which
     * point these fields are set.
     */
    public ItineraryHelper(Context context) {
        super(context, "hello.db", null, 50, BoolIds.configFileId);
        ((HelperInjector) EntryPoints.get(context, HelperInjector.class)).inject(this);

        this.context = context;
    }

    /**
     * Only logs, so a fresh install gets no legacy tables and no upgrade step ever runs for it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        ThreadUtils.INSTANCE.logThread(ItineraryHelper.class, "ItineraryHelper onCreate");
        LoggerImpl.INSTANCE.logMessage("onCreate");
    }

    /**
     * SQLiteOpenHelper calls onOpen after onUpgrade has finished, so foreign-key enforcement is
     * active for normal use but not while the upgrade steps run. Read-only connections keep the
     * default setting.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }

    }

    /**
     * Only oldVersion drives which steps run; newVersion is passed in but not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        ThreadUtils.INSTANCE.logThread(ItineraryHelper.class, "ItineraryHelper onUpgrade");

        // The flag is raised before the start broadcast, so a receiver that checks it on the
        // broadcast already sees true.
        BaseApp.Companion.getInstance().setDatabaseUpgrading(true);

        Intent startIntent = new Intent("dbUpgradeStartIntent");
        broadcaster.sendBroadcast(startIntent);
        // No scheduler is applied, so subscribe runs runUpgrades right here on the calling thread.
        // Completable.create catches a Throwable thrown by the steps and routes it to onError, so
        // an exception stops the remaining steps but does not propagate out of onUpgrade. If
        // upgradeToVersion14 has already reported an error through the emitter, the later steps
        // still run, and the final onComplete is ignored by the terminated emitter.
        Completable.create(completion -> runUpgrades(oldVersion, database, connectionSource, completion)).subscribe(new BaseCompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // The complete path and the error path both end in notifyUpgradeEnd, so the upgrading
            // flag is cleared whichever way the steps finish.
            @Override
            public void onComplete() {
                notifyUpgradeEnd();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                notifyUpgradeEnd();
            }
        });
    }

    /**
     * Each threshold is compared only against oldVersion, so the steps are cumulative and ordered.
     * For example, oldVersion 35 runs the steps for 36, 37, 40, 41, 47 and 50, while oldVersion 45
     * runs only 47 and 50. No step is keyed to 24, 38, 39, 42 to 46, 48 or 49. New steps must be
     * appended in ascending order, because later steps rely on columns and tables left by earlier
     * ones.
     */
    public final void runUpgrades(int oldVersion, SQLiteDatabase database, ConnectionSource connectionSource, CompletableEmitter completion) {
        // For a database below version 11, this step adds pdfdata.filename only if it is absent.
        // The version-12 step that follows then tries the same ALTER, and the duplicate-column
        // error it raises is caught and logged there.
        if (oldVersion < 11) {
            addPdfFilenameIfMissing(database, connectionSource);
        }
        if (oldVersion < 12) {
            addPdfFilename(database);
        }
        if (oldVersion < 13) {
            upgradeToVersion13(connectionSource);
        }
        // The only step handed the emitter, so it can report its own checked exceptions as a
        // stream error.
        if (oldVersion < 14) {
            upgradeToVersion14(database, connectionSource, completion);
        }
        if (oldVersion < 15) {
            addDownloadDate(database);
        }
        if (oldVersion < 16) {
            addLeadSurname(database);
        }
        if (oldVersion < 17) {
            addHideJournal(database);
        }
        if (oldVersion < 18) {
            addOperatorNotifications(database);
        }
        if (oldVersion < 19) {
            addNotificationShowed(database);
        }
        if (oldVersion < 20) {
            addWebpageUrl(database);
        }
        if (oldVersion < 21) {
            upgradeToVersion21(database);
        }
        if (oldVersion < 22) {
            migrateNotificationTimes(database);
        }
        if (oldVersion < 23) {
            refreshRegistrations(database);
        }
        if (oldVersion < 25) {
            uppercaseJournalUuids(database);
        }
        if (oldVersion < 26) {
            addFlightsUpdateDate(connectionSource, database);
        }
        if (oldVersion < 27) {
            upgradeToVersion27(connectionSource);
        }
        if (oldVersion < 28) {
            addMapFilePath(database);
        }
        if (oldVersion < 29) {
            addPoiId(connectionSource, database);
        }
        if (oldVersion < 30) {
            dropBriefTables(connectionSource, database);
        }
        if (oldVersion < 31) {
            addItineraryColumns(connectionSource, database);
        }
        if (oldVersion < 32) {
            addRequirePersonalDetailsToMenu(database);
        }
        if (oldVersion < 33) {
            addNestingColumns(database);
        }
        if (oldVersion < 34) {
            addRequirePersonalDetails(database);
        }
        if (oldVersion < 35) {
            addLongAndShortDescription(database);
        }
        if (oldVersion < 36) {
            upgradeToVersion36(database);
        }
        if (oldVersion < 37) {
            upgradeToVersion37(database);
        }
        if (oldVersion < 40) {
            upgradeToVersion40(database);
        }
        // After this step every legacy table it knows about has been copied into galsatiaDatabase
        // and dropped, so later steps touch no legacy table.
        if (oldVersion < 41) {
            upgradeToVersion41(database);
        }
        if (oldVersion < 47) {
            upgradeToVersion47();
        }
        if (oldVersion < 50) {
            resetCache();
        }
        completion.onComplete();
    }

    /**
     * Rebuilds Itinerary from the current Itinerary class definition and keeps at most one legacy
     * row, because the query has LIMIT 1. moveToFirst fills the cursor window before the DROP, so
     * the row's values can still be read after the table is gone. An empty legacy table ends with
     * an empty new table.
     */
    public final void recreateItineraryTable(SQLiteDatabase database) throws java.sql.SQLException {
        Cursor cursor = database.rawQuery("SELECT * FROM Itinerary LIMIT 1", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        database.execSQL("DROP TABLE Itinerary");
        // Uses the connectionSource field inherited from the ORMLite helper, since this method
        // takes no connection parameter.
        TableUtils.createTableIfNotExists(connectionSource, Itinerary.class);
        if (cursor != null && cursor.getCount() > 0) {
            // The values are positional, so their count and order must match the column order of
            // the table created just above. The seven text values are bound as parameters, the
            // numeric ones are concatenated into the SQL, and the remaining columns get fixed
            // defaults such as 'GMT +00:00' and zeros or nulls.
            database.execSQL("INSERT INTO Itinerary VALUES(" + cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                            + ", '' , ?, "
                            + cursor.getLong(cursor.getColumnIndexOrThrow("operatorLogoLastUpdate")) + ", ?, ?, "
                            + cursor.getLong(cursor.getColumnIndexOrThrow("departureDate")) + ", "
                            + cursor.getLong(cursor.getColumnIndexOrThrow("returnDate")) + ", ?, "
                            + cursor.getLong(cursor.getColumnIndexOrThrow("photoLastUpdate"))
                            + ", ?, ?, ?, 'GMT +00:00', 0, null, null, null, 0, null, null, 0)",
                    new Object[]{
                            cursor.getString(cursor.getColumnIndexOrThrow("operatorLogo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destination")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelerName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("photo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("holidayType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelDocumentsLabel")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destinationDocumentsLabel"))
                    });
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Rebuilds Itinerary, then copies the login reference and weather timestamp from the default
     * SharedPreferences into it. It creates the per-holiday folder tree, moves legacy files and
     * blobs into it while recording asset and document rows, and finally drops the old tables. If
     * the holidayId key is missing, 1 is used, so the folders become files/1/.... An SQLException
     * from the rebuild or an IOException from writing images skips the rest of the try block,
     * including the DROPs, and goes to the emitter and the log.
     */
    public final void upgradeToVersion14(SQLiteDatabase database, ConnectionSource connectionSource, CompletableEmitter completion) {
        try {
            recreateItineraryTable(database);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int holidayId = prefs.getInt("holidayId", 1);
            String holidayLogin = prefs.getString("holidayLogin", "");
            long weatherLastUpdate = prefs.getLong("weatherLastUpdate", 1L);
            prefs.getBoolean("isMapCacheReceived", false);

            // Neither UPDATE has a WHERE clause, so both apply to every row; after the rebuild
            // there is at most one.
            database.execSQL("UPDATE Itinerary SET refNumber = ?", new Object[]{holidayLogin});
            database.execSQL("UPDATE Itinerary SET weatherUpdateDate = " + weatherLastUpdate);

            // The trailing slash lets later concatenations build paths directly. With holidayId 3,
            // mainDir + holidayId + "/doc" is <files>/3/doc.
            String mainDir = context.getFilesDir().getPath() + "/";

            // File.mkdir creates only one level, so each parent folder must be made before its
            // child; this order is required. For example, map must exist before map/location.
            new File(mainDir + holidayId).mkdir();
            new File(mainDir + holidayId + "/doc").mkdir();
            new File(mainDir + holidayId + "/images").mkdir();
            new File(mainDir + holidayId + "/map").mkdir();
            new File(mainDir + holidayId + "/map/location").mkdir();
            // renameTo returns false if iconspoi does not exist, and that result is not checked,
            // so a missing folder is silently skipped.
            new File(mainDir + "iconspoi").renameTo(new File(mainDir + "poi_icon"));
            // These readers run before the DROPs below because they read imagesdata and pdfdata,
            // and they fill the asset and document tables that later steps use.
            migrateItineraryImages(database, holidayId, mainDir);
            migrateTravelDocuments(database, holidayId, mainDir);
            migrateDestinationDocuments(database, holidayId, mainDir);
            migrateLocationDocuments(database, holidayId, mainDir);
            updatePoiAssets(database, holidayId, mainDir);

            // Must run before the icon table is dropped, since it reads icon labels from it.
            migrateIcons(database);


            database.execSQL("DROP TABLE IF EXISTS icon");
            database.execSQL("DROP TABLE IF EXISTS pdfdata");
            database.execSQL("DROP TABLE IF EXISTS travel_document");
            database.execSQL("DROP TABLE IF EXISTS destination_document");
            database.execSQL("DROP TABLE IF EXISTS faqdata");
            database.execSQL("DROP TABLE IF EXISTS imagesdata");

            // The preview cache folder is deleted outright; nothing in it is moved.
            FileUtilsKt.deleteRecursively(new File(mainDir + "previewcache"));
        } catch (java.sql.SQLException | IOException e) {
            completion.onError(e);
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Reads only the first imagesdata row for the holiday. Blob column 1 is written as
     * images/logo.png and blob column 2 as images/background.png, and each gets an asset row. If
     * the holiday has no row, the method closes the cursor and writes nothing.
     */
    public final void migrateItineraryImages(SQLiteDatabase database, int holidayId, String mainDir) throws IOException {
        Cursor cursor = database.rawQuery("SELECT * FROM imagesdata WHERE holidayId = " + holidayId, null);

        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            byte[] image1 = cursor.getBlob(1);
            // The same decode options serve both images: dithering on and 32-bit ARGB output.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = true;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            File logo = new File(mainDir + holidayId + "/images/logo.png");
            FileOutputStream logoOut = new FileOutputStream(logo);
            // If decoding fails, the bitmap is null and nothing is compressed, but the empty file
            // is still flushed and closed and its asset row is still inserted.
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(image1, 0, image1.length, opt);
            if (bitmap1 != null) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap1.compress(Bitmap.CompressFormat.PNG, 100, logoOut);
            }
            logoOut.flush();
            logoOut.close();

            // Passing null for the first column lets SQLite assign the asset id. The path is
            // concatenated into the SQL as a quoted literal rather than bound as a parameter.
            database.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", '" + logo.getAbsolutePath() + "', 'logo.png', '', 'ITINERARY_LOGO_IMAGE')");

            byte[] image2 = cursor.getBlob(2);
            File bg = new File(mainDir + holidayId + "/images/background.png");
            FileOutputStream bgOut = new FileOutputStream(bg);
            Bitmap bitmap2 = BitmapFactory.decodeByteArray(image2, 0, image2.length, opt);
            if (bitmap2 != null) {
                bitmap2.compress(Bitmap.CompressFormat.PNG, 100, bgOut);
            }
            bgOut.flush();
            bgOut.close();

            database.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", '" + bg.getAbsolutePath() + "', 'background.png', '', 'ITINERARY_BACKGROUND_IMAGE')");

            cursor.close();
        }
    }

    /**
     * Each pdfdata row joined to travel_document becomes a moved file with its asset row, followed
     * by a document row that points to that asset id.
     */
    public final void migrateTravelDocuments(SQLiteDatabase database, int holidayId, String mainPath) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN travel_document ON pdfdata.documentId=travel_document.id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int assetId = migrateAsset(cursor, database, holidayId, mainPath, "TRAVEL_DOC");
                    insertDocument(cursor, database, assetId, "TRAVEL_DOC");
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Works like migrateTravelDocuments for destination documents. It returns true only when the
     * join produced at least one row.
     */
    public final boolean migrateDestinationDocuments(SQLiteDatabase database, int holidayId, String mainPath) {
        Cursor cursor;
        boolean migrated = false;
        cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN destination_document ON pdfdata.documentId=destination_document.id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int assetId = migrateAsset(cursor, database, holidayId, mainPath, "DESTINATION_DOC");
                    insertDocument(cursor, database, assetId, "DESTINATION_DOC");
                } while (cursor.moveToNext());
                migrated = true;
            }

            cursor.close();
            return migrated;
        }
        return false;
    }

    /**
     * Location PDFs get an asset row but no document row; migrateAsset itself writes the new asset
     * id into location.asset_id. Returns true when at least one row was processed.
     */
    public final boolean migrateLocationDocuments(SQLiteDatabase database, int holidayId, String mainPath) {
        Cursor cursor;
        boolean migrated = false;
        cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN location ON pdfdata.documentId=location._id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    migrateAsset(cursor, database, holidayId, mainPath, "LOCATION_DOCS");
                }
                while (cursor.moveToNext());
                migrated = true;
            }

            cursor.close();
        }
        return migrated;
    }

    /**
     * The stored pdfType of each row picks the migrateAsset branch. The returned id is written to
     * the POI even when it is 0, which happens for an empty fileUrl or for a type that no branch
     * matches.
     */
    public final void updatePoiAssets(SQLiteDatabase database, int holidayId, String mainPath) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN points_of_interests ON pdfdata.documentId=points_of_interests._id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String pdfType = cursor.getString(cursor.getColumnIndexOrThrow("pdfType"));
                    int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int assetId = migrateAsset(cursor, database, holidayId, mainPath, pdfType);

                    database.execSQL("UPDATE points_of_interests SET asset_id = " + assetId + " WHERE id = " + poiId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Moves the downloaded file into the per-itinerary folder and returns the new asset id, or 0 if nothing was migrated.
    public final int migrateAsset(Cursor cursor, SQLiteDatabase database, int holidayId, String mainPath, String pdfType1) {
        int documentId = cursor.getInt(cursor.getColumnIndexOrThrow("documentId"));
        int assetId = 0;

        switch (pdfType1) {
            case "TRAVEL_DOC":
            case "DESTINATION_DOC":
                String pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String pdfFileName = FileUtilsKt.sanitizeFileName(pdfUrl);

                // The legacy file sits at the root as pdf_<documentId>.pdf and moves to
                // <holidayId>/doc/<documentId>/<sanitized name>. For example, documentId 7 with
                // holidayId 1 moves files/pdf_7.pdf to files/1/doc/7/<name>.
                File pdf = new File(mainPath + "pdf_" + documentId + ".pdf");

                new File(mainPath + holidayId + "/doc/" + documentId).mkdir();

                File newPdf = new File(mainPath + holidayId + "/doc/" + documentId + "/" + pdfFileName);

                // The renameTo result is not checked, so if the legacy file is missing, the asset
                // row is still inserted with the new path.
                pdf.renameTo(newPdf);

                database.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", ?, ?, ?, ?)",
                        new Object[]{newPdf.getAbsolutePath(), pdfFileName, pdfUrl, pdfType1});

                cursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                cursor.moveToLast();
                assetId = cursor.getInt(0);

                cursor.close();

                break;
            // Here the asset row goes in first with an empty path, because the target folder is
            // named after the new asset id. The path is filled in afterwards, and the legacy file
            // is keyed by locationId rather than documentId.
            case "LOCATION_DOCS":
                int locationId = cursor.getInt(cursor.getColumnIndexOrThrow("locationId"));

                pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("pdfUrl"));
                pdfFileName = FileUtilsKt.sanitizeFileName(pdfUrl);

                database.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", '', ?, ?, ?)",
                        new Object[]{pdfFileName, pdfUrl, pdfType1});

                cursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                cursor.moveToLast();
                assetId = cursor.getInt(0);

                cursor.close();

                pdf = new File(mainPath + "pdf_" + locationId + ".pdf");

                new File(mainPath + holidayId + "/map/location/" + assetId).mkdir();

                newPdf = new File(mainPath + holidayId + "/map/location/" + assetId + "/" + pdfFileName);

                pdf.renameTo(newPdf);

                database.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId, new Object[]{newPdf.getAbsolutePath()});
                // Links the location to its new asset, so migrateLocations can later copy asset_id
                // into galsatiaDatabase.
                database.execSQL("UPDATE location SET asset_id = " + assetId + " WHERE id = " + locationId);
                break;
            // POI images and PDFs share one path. An empty fileUrl leaves the branch with assetId
            // still 0, so no asset row is created.
            case "pointOfInterestsImage":
            case "pointOfInterestsPdf":
                int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("fileUrl"));

                if (pdfUrl.isEmpty())
                    break;
                pdfFileName = FileUtilsKt.sanitizeFileName(pdfUrl);

                File fileWithData;
                File renamedFile;
                String assetType;

                if (pdfType1.equals("pointOfInterestsImage")) {
                    if (pdfFileName == null) {
                        pdfFileName = "";
                    }
                    // The extension is taken after the last dot: "beach.jpg" gives "jpg", so the
                    // legacy file is poi_<id>.jpg. A name with no dot has lastIndexOf -1, so the
                    // whole name becomes the extension, and a null name becomes "" and gives
                    // poi_<id>.
                    String extension = pdfFileName.substring(pdfFileName.lastIndexOf(".") + 1);
                    fileWithData = new File(mainPath + "poi_" + poiId + "." + extension);
                    assetType = "POI_IMAGE";
                } else {
                    fileWithData = new File(mainPath + "poi_" + poiId + ".pdf");
                    assetType = "POI_DOCS";
                }


                // The stored type is POI_IMAGE or POI_DOCS, not the incoming pdfType. The
                // version-29 step deletes asset rows of exactly these two types.
                database.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", '', ?, ?, ?)",
                        new Object[]{pdfFileName, pdfUrl, assetType});

                cursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                cursor.moveToLast();
                assetId = cursor.getInt(0);

                cursor.close();

                // POI files share the map/location/<assetId> folder layout used for location
                // documents.
                new File(mainPath + holidayId + "/map/location/" + assetId).mkdir();
                renamedFile = new File(mainPath + holidayId + "/map/location/" + assetId + "/" + pdfFileName);
                fileWithData.renameTo(renamedFile);

                database.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId, new Object[]{renamedFile.getAbsolutePath()});
                break;
        }

        return assetId;
    }

    /**
     * Reads an integer flag where any positive value is true and zero or a negative value is
     * false.
     */
    public final Boolean getBoolean(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) > 0;
    }

    /**
     * Keeps SQL NULL as a Java null instead of collapsing it to false, so a tri-state column stays
     * tri-state when copied.
     */
    public final Boolean getNullableBoolean(Cursor cursor, String columnName) {
        if (cursor.isNull(cursor.getColumnIndexOrThrow(columnName))) {
            return null;
        } else {
            return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) > 0;
        }
    }

    /**
     * Writes a positional document row that keeps the legacy documentId as its key. The holidayId
     * text is concatenated straight into the SQL, while the name, url, lastUpdate and category are
     * bound. The values must stay in the document table's column order.
     */
    public final void insertDocument(Cursor cursor, SQLiteDatabase database, int assetId, String categoryName) {
        int documentId = cursor.getInt(cursor.getColumnIndexOrThrow("documentId"));
        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

        database.execSQL("INSERT INTO document VALUES(" + documentId + ", ?, ?, ?, " + cursor.getString(cursor.getColumnIndexOrThrow("holidayId")) + ", 0, ?, " + assetId + ")",
                new Object[]{
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        url,
                        cursor.getString(cursor.getColumnIndexOrThrow("lastUpdate")),
                        categoryName
                });
    }

    /**
     * Returns null for SQL NULL, which getLong cannot express; several migrate methods rely on
     * this for optional foreign keys such as asset_id.
     */
    public final Long getNullableLong(Cursor cursor, String columnName) {
        if (cursor.isNull(cursor.getColumnIndexOrThrow(columnName))) {
            return null;
        } else {
            return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        }
    }

    /**
     * Same null handling as getNullableLong, for REAL columns such as POI coordinates.
     */
    public final Double getNullableDouble(Cursor cursor, String columnName) {
        if (cursor.isNull(cursor.getColumnIndexOrThrow(columnName))) {
            return null;
        } else {
            return cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));

        }
    }

    /**
     * Checks NULL explicitly before reading, then returns the string.
     */
    public final String getNullableString(Cursor cursor, String columnName) {
        if (cursor.isNull(cursor.getColumnIndexOrThrow(columnName))) {
            return null;
        } else {
            return cursor.getString(cursor.getColumnIndexOrThrow(columnName));

        }
    }

    /**
     * Called during the version-41 step; the rows in these two tables are dropped without being
     * copied anywhere.
     */
    public final void dropButtonTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS buttons");
        database.execSQL("DROP TABLE IF EXISTS button_to_fileasset");
    }

    /**
     * Same as dropButtonTables: file_assets is dropped with no copy of its rows.
     */
    public final void dropFileAssets(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS file_assets");
    }

    /**
     * Boxed result; migrateMenuButtons unboxes it for iconId, so each menu_button row there must
     * have a non-null iconId.
     */
    public final Integer getNullableInt(Cursor cursor, String columnName) {
        if (cursor.isNull(cursor.getColumnIndexOrThrow(columnName))) {
            return null;
        } else {
            return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        }
    }

    /**
     * Copies each POI's icon id and the label of the matching icon row into the POI's own iconId
     * and iconLabel columns, so the icon table can be dropped afterwards. A POI with a null
     * icon_id, or one whose icon row is missing, is left unchanged.
     */
    public final void migrateIcons(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM points_of_interests", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("icon_id"))) {

                        int iconId = cursor.getInt(cursor.getColumnIndexOrThrow("icon_id"));
                        int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                        Cursor iconCursor = database.rawQuery("SELECT * FROM icon WHERE id = " + iconId, null);

                        if (iconCursor.moveToFirst()) {
                            String iconName = iconCursor.getString(iconCursor.getColumnIndexOrThrow("label"));

                            iconCursor.close();
                            database.execSQL("UPDATE points_of_interests SET iconId = " + iconId + ", iconLabel = ? WHERE _id = " + poiId, new Object[]{iconName});

                        } else {
                            iconCursor.close();
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * The SELECT is used only to read column names. getColumnIndex returns -1 for an absent
     * column, and this works even when pdfdata has no rows, because column metadata does not
     * depend on rows.
     */
    public final void addPdfFilenameIfMissing(SQLiteDatabase database, ConnectionSource connectionSource) {
        Cursor cursor = database.rawQuery("SELECT * FROM pdfdata", null);

        int columnIndex = cursor.getColumnIndex("filename");
        cursor.close();

        if (columnIndex < 0) {
            database.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");
        }
    }

    /**
     * The ALTER is attempted unconditionally; a duplicate-column error is logged and the upgrade
     * carries on.
     */
    public final void addPdfFilename(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");
        } catch (SQLiteException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Existing rows get -1, so they can be told apart from rows that have a real download time.
     */
    public final void addDownloadDate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column downloadDate INTEGER");
        database.execSQL("UPDATE Itinerary SET downloadDate = -1");
    }

    public final void addLeadSurname(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column leadSurname VARCHAR");
    }

    /**
     * Existing itineraries start with the journal shown (0).
     */
    public final void addHideJournal(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column hideJournal SMALLINT");
        database.execSQL("UPDATE Itinerary SET hideJournal = 0");
    }

    /**
     * Existing itineraries start with operator notifications enabled (1).
     */
    public final void addOperatorNotifications(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column operatorUserFeatureNotifications SMALLINT");
        database.execSQL("UPDATE Itinerary SET operatorUserFeatureNotifications = 1");
    }

    /**
     * Existing notifications keep NULL in showed.
     */
    public final void addNotificationShowed(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Notification ADD column showed SMALLINT");
    }

    public final void addWebpageUrl(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE location ADD column webpageUrl VARCHAR");
        database.execSQL("ALTER TABLE points_of_interests ADD column webpageUrl VARCHAR");
    }

    /**
     * The android SQLException caught here also covers SQLiteException, so a failure partway
     * through addNotificationColumns keeps the columns already added and drops only the rest.
     */
    public final void upgradeToVersion21(SQLiteDatabase database) {
        try {
            addNotificationColumns(database);
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Re-registers each itinerary's stored push token with its reference number. The observer
     * ignores the responses, so a failed registration leaves the database unchanged.
     */
    public final void refreshRegistrations(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM ITINERARY", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String refNumber = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));
                    String notificationToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));

                    registrationService.registerDevice(notificationToken, refNumber, null).subscribe(new BaseSingleObserver<Response<Unit>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Response<Unit> result) {
                        }
                    });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Rewrites each journal uuid to its upper-case form in the device's default locale. Matching
     * on the old value means every row sharing that uuid is updated together, and a uuid already
     * in upper case is written back unchanged.
     */
    public final void uppercaseJournalUuids(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM journal", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    database.execSQL("UPDATE journal SET uuid = ? WHERE uuid = ?",
                            new Object[]{
                                    cursor.getString(cursor.getColumnIndexOrThrow("uuid")).toUpperCase(Locale.getDefault()),
                                    cursor.getString(cursor.getColumnIndexOrThrow("uuid"))
                            });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Existing itineraries get the upgrade time, in milliseconds since the epoch, as their flights
     * update date.
     */
    public final void addFlightsUpdateDate(ConnectionSource connectionSource, SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column flightsUpdateDate LONG");
        database.execSQL("UPDATE Itinerary SET flightsUpdateDate = " + System.currentTimeMillis());
    }

    /**
     * A Flight table that already has mapFilePath only logs the error.
     */
    public final void addMapFilePath(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE Flight ADD column mapFilePath VARCHAR");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Deletes asset rows of type POI_IMAGE and POI_DOCS that are tied to an itinerary, which are
     * the rows migrateAsset created for POIs. The Flight ALTER and the points_of_interests drop
     * share one try, so if the ALTER throws, the drop does not happen.
     */
    public final void addPoiId(ConnectionSource connectionSource, SQLiteDatabase database) {
        database.execSQL("ALTER TABLE asset ADD column poi_id INT");
        database.execSQL("DELETE FROM asset WHERE itinerary_id IS NOT NULL AND (type == 'POI_IMAGE' OR type == 'POI_DOCS')");

        try {
            database.execSQL("ALTER TABLE Flight ADD column status VARCHAR");
            database.execSQL("DROP TABLE IF EXISTS points_of_interests");
        } catch (Exception e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Both brief tables are dropped unconditionally. The column additions share one try, so the
     * first ALTER that fails skips all those after it.
     */
    public final void dropBriefTables(ConnectionSource connectionSource, SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS brief");
        database.execSQL("DROP TABLE IF EXISTS BRIEF_ASSET");

        try {
            database.execSQL("ALTER TABLE Flight ADD column daily_id LONG");
            database.execSQL("ALTER TABLE Location ADD column showInMaps SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column showInWeather SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column availableOffline SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column timezoneName VARCHAR");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * The two try blocks are independent, so the menu_button columns are still attempted when the
     * Itinerary or inspiration part fails. Existing itineraries get 7 daily-activity days and the
     * type 'trip'.
     */
    public final void addItineraryColumns(ConnectionSource connectionSource, SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS NOTIFICATION");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN dailyActivitiesDays SMALLINT");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN type VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN loginId VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN homeScreenDescription VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN dndCutOffTime VARCHAR");
            database.execSQL("ALTER TABLE inspiration ADD COLUMN firebaseToken VARCHAR");
            database.execSQL("ALTER TABLE inspiration ADD COLUMN loginId VARCHAR");
            database.execSQL("UPDATE Itinerary SET dailyActivitiesDays=7");
            database.execSQL("UPDATE Itinerary SET type = 'trip'");

            // Both fill steps run after the loginId and firebaseToken columns exist, because they
            // write into them.
            fillLoginIds(database);
            fillInspirationLoginIds(database);

        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }

        try {
            database.execSQL("ALTER TABLE menu_button ADD COLUMN startAt SMALLINT");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN endAt SMALLINT");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN startAtRelativeTo VARCHAR");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN endAtRelativeTo VARCHAR");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }

    }

    /**
     * Existing menu buttons are explicitly given NULL, which getNullableBoolean later keeps as
     * null.
     */
    public final void addRequirePersonalDetailsToMenu(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE menu_button ADD COLUMN requirePersonalDetails SMALLINT");
            database.execSQL("UPDATE menu_button SET requirePersonalDetails = null");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    public final void addNestingColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN currentNestingConfiguration INTEGER");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN isLoggedSeparately SMALLINT");
    }

    public final void addRequirePersonalDetails(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN requirePersonalDetails SMALLINT");
    }

    public final void addLongAndShortDescription(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN longDescription VARCHAR");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN shortDescription VARCHAR");
    }

    /**
     * Existing itineraries default to downloading videos (1). registerLoginTokens runs after these
     * ALTERs and filters on currentNestingConfiguration, which the version-33 step adds earlier in
     * the same run. The Daily part sits in its own try, so its failure does not undo the Itinerary
     * changes.
     */
    public final void upgradeToVersion36(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN downloadVideos SMALLINT");
        database.execSQL("UPDATE Itinerary SET downloadVideos = 1");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN lastRefreshTimestamp INTEGER");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN checkInTime VARCHAR");
        registerLoginTokens(database);

        try {
            database.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");
            database.execSQL("UPDATE Daily SET position = 0");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * The flights folder is deleted between the two ALTERs, so if the first ALTER throws, both the
     * delete and the Flight column are skipped.
     */
    public final void upgradeToVersion37(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");
            FileUtilsKt.deleteRecursively(new File(context.getFilesDir().getPath() + "/flights"));
            database.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * Attempts the same columns added for versions 36 and 37, inside try blocks. A database that
     * already has them only logs the duplicate-column error, although a failure on
     * temperatureScale skips the Flight ALTER that follows.
     */
    public final void upgradeToVersion40(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");

        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);

        }

        try {
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");
            database.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            LoggerImpl.INSTANCE.logErrorWithTag(TAG, e, true);
        }
    }

    /**
     * The order here matters. Menu buttons must be in galsatiaDatabase before migrateDocuments looks
     * them up by label. inspirationsLabel must exist before migrateSeparateInspirations inserts
     * positional Itinerary rows. Inspirations are read there before migrateOverlays drops the
     * inspiration table. The asset table is dropped only after every reader of asset_id or poi_id
     * has run. migrateItineraries comes last so it also copies the rows added from separate
     * inspirations.
     */
    public final void upgradeToVersion41(SQLiteDatabase database) {
        // Directories, vouchers and daily activities all go into the same directory DAO. They are
        // told apart by the last constructor argument: "directory", "voucher" or "dailyactivity".
        migrateDirectories(database);
        migrateVouchers(database);
        migrateDailyActivities(database);
        // Button and file-asset link tables are dropped here without being copied.
        dropButtonTables(database);
        dropFileAssets(database);
        migrateScreenLabels(database);
        migrateMenuButtons(database);
        // ALTER TABLE appends the column at the end, so the last positional value in
        // migrateSeparateInspirations lands in it.
        database.execSQL("ALTER TABLE Itinerary ADD column inspirationsLabel VARCHAR");
        migrateSeparateInspirations(database);
        migrateOverlays(database);
        migrateWeather(database);
        migrateLocations(database);
        migrateDailies(database);
        migrateDailyDocuments(database);
        migrateDocuments(database);
        migrateClients(database);
        migratePointsOfInterest(database);
        migrateFlights(database);
        migrateJournal(database);
        migrateHistoryTrips(database);
        dropAssetTable(database);
        migrateItineraries(database);
    }

    public final void upgradeToVersion47() {
    }

    /**
     * Runs for every database upgraded from below version 50, after all schema steps.
     */
    public final void resetCache() {
        cacheManager.startBackgroundSync();
    }

    /**
     * Copies overlay images, overlay rows and all inspirations, whether separate or not, into
     * galsatiaDatabase. The three tables are dropped only after all three are read.
     */
    public final void migrateOverlays(SQLiteDatabase database) {

        Cursor overlayImageCursor;
        overlayImageCursor = database.rawQuery("SELECT * FROM overlay_image", null);

        if (overlayImageCursor != null) {
            if (overlayImageCursor.moveToFirst()) {
                do {
                    // The asset id may be null; the other columns are read with primitive getters.
                    OverlayImage overlayImage = new OverlayImage(
                            overlayImageCursor.getLong(overlayImageCursor.getColumnIndexOrThrow("overlay_img_id")),
                            overlayImageCursor.getInt(overlayImageCursor.getColumnIndexOrThrow("position")),
                            overlayImageCursor.getString(overlayImageCursor.getColumnIndexOrThrow("description")),
                            overlayImageCursor.getLong(overlayImageCursor.getColumnIndexOrThrow("overlay_row_id")),
                            getNullableLong(overlayImageCursor, "asset_id")
                    );

                    galsatiaDatabase.overlayImageDao().insert(overlayImage);
                } while (overlayImageCursor.moveToNext());
            }

            overlayImageCursor.close();
        }

        Cursor overlayRowCursor;
        overlayRowCursor = database.rawQuery("SELECT * FROM overlay_row", null);

        if (overlayRowCursor != null) {
            if (overlayRowCursor.moveToFirst()) {
                do {

                    OverlayRow overlayRow = new OverlayRow(
                            overlayRowCursor.getLong(overlayRowCursor.getColumnIndexOrThrow("overlay_row_id")),
                            overlayRowCursor.getString(overlayRowCursor.getColumnIndexOrThrow("title")),
                            overlayRowCursor.getInt(overlayRowCursor.getColumnIndexOrThrow("position")),
                            overlayRowCursor.getLong(overlayRowCursor.getColumnIndexOrThrow("inspiration_id"))
                    );

                    galsatiaDatabase.overlayRowDao().insert(overlayRow);
                } while (overlayRowCursor.moveToNext());
            }

            overlayRowCursor.close();
        }

        Cursor inspirationCursor;
        inspirationCursor = database.rawQuery("SELECT * FROM inspiration", null);

        if (inspirationCursor != null) {
            if (inspirationCursor.moveToFirst()) {
                do {

                    // The sixth constructor argument is always null here; the label, contact and
                    // token fields come straight from the row.
                    Inspiration inspiration = new Inspiration(
                            inspirationCursor.getLong(inspirationCursor.getColumnIndexOrThrow("_id")),
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("referenceCode")),
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("label")),
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("contactEmail")),
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("contactPhoneNumber")),
                            null,
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("firebaseToken")),
                            inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("loginId"))
                    );

                    // The returned id is not used; the legacy _id is passed in the entity.
                    galsatiaDatabase.inspirationDao().insertAndReturnId(inspiration);
                } while (inspirationCursor.moveToNext());
            }

            inspirationCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS overlay_image");
        database.execSQL("DROP TABLE IF EXISTS overlay_row");
        database.execSQL("DROP TABLE IF EXISTS inspiration");
    }

    /**
     * Turns each inspiration with separateInspiration = 1 into a positional Itinerary row whose
     * _id equals the inspiration _id. The referenceCode is bound as the first parameter and
     * menuLabel as the last, so it fills the inspirationsLabel column added just before. The
     * number and order of values must match the Itinerary columns exactly, so any column added to
     * Itinerary needs a matching value here.
     */
    public final void migrateSeparateInspirations(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    // Nullable Longs are concatenated directly, so a missing loginTime becomes the
                    // SQL literal null rather than 0.
                    Long insertTime = getNullableLong(cursor, "loginTime");
                    Long refreshTime = getNullableLong(cursor, "updateTime");
                    // The type column gets the value of the INSPIRATION kind, which
                    // migrateItineraries later maps back from the type string.
                    database.execSQL("INSERT INTO Itinerary VALUES("
                            + cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + ", " +
                            "?" + ", " +
                            "null" + " , " +
                            cursor.getInt(cursor.getColumnIndexOrThrow("separateInspiration")) + ", '" +
                            Itinerary.ActivityKind.INSPIRATION.getValue() + "', " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            0 + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            "'" + "" + "'" + ", " +
                            "'" + "" + "'" + ", " +
                            1 + ", " +
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            0 + ", " +
                            1 + ", " +
                            "null" + ", " +
                            0 + ", " +
                            0 + ", " +
                            0 + ", " +
                            insertTime + ", " +
                            7 + ", " +
                            "'" + "" + "'" + ", " +
                            0 + ", " +
                            "null" + ", " +
                            "null" + ", " +
                            1 + ", " +
                            refreshTime + ", " +
                            "null" + ", " +
                            "'C'" + ", " +
                            "?" + ")",
                            new Object[]{
                                    cursor.getString(cursor.getColumnIndexOrThrow("referenceCode")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("menuLabel"))
                            });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Vouchers become directory entries of type "voucher" with a weekday restriction of 0; their
     * file-asset link table is dropped without being copied.
     */
    public final void migrateVouchers(SQLiteDatabase database) {
        Cursor voucherCursor;
        voucherCursor = database.rawQuery("SELECT * FROM vouchers", null);

        if (voucherCursor != null) {
            if (voucherCursor.moveToFirst()) {
                do {
                    DirectoryEntity directoryEntity = new DirectoryEntity(
                            voucherCursor.getLong(voucherCursor.getColumnIndexOrThrow("id")),
                            voucherCursor.getString(voucherCursor.getColumnIndexOrThrow("title")),
                            voucherCursor.getString(voucherCursor.getColumnIndexOrThrow("description")),
                            null,
                            voucherCursor.getLong(voucherCursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            null,
                            0,
                            voucherCursor.getInt(voucherCursor.getColumnIndexOrThrow("position")),
                            "voucher"
                    );

                    galsatiaDatabase.directoryDao().insert(directoryEntity);
                } while (voucherCursor.moveToNext());
            }

            voucherCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS vouchers");
        database.execSQL("DROP TABLE IF EXISTS voucher_to_fileasset");
    }

    /**
     * Runs only after every step that reads asset ids, since asset rows are not copied themselves;
     * only their ids survive in the migrated entities.
     */
    public final void dropAssetTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS asset");
    }

    /**
     * Each POI's image asset is the first asset row whose poi_id matches; with no match the id
     * stays null. After the POIs, the POI_ITINERARY links are copied, all with type POI, and then
     * that table is dropped too.
     */
    public final void migratePointsOfInterest(SQLiteDatabase database) {
        Cursor pointOfInterestCursor;
        pointOfInterestCursor = database.rawQuery("SELECT * FROM points_of_interests", null);

        if (pointOfInterestCursor != null) {
            if (pointOfInterestCursor.moveToFirst()) {
                do {
                    long pointOfInterestId = pointOfInterestCursor.getLong(pointOfInterestCursor.getColumnIndexOrThrow("_id"));

                    // The asset cursor is closed in both branches so that no cursor stays open per
                    // POI.
                    Cursor assetCursor = database.rawQuery("SELECT * FROM asset WHERE poi_id = " + pointOfInterestId, null);

                    Long imageAssetId;
                    if (assetCursor.moveToFirst()) {
                        imageAssetId = assetCursor.getLong(assetCursor.getColumnIndexOrThrow("_id"));
                        assetCursor.close();
                    } else {
                        imageAssetId = null;
                        assetCursor.close();
                    }
                    DbPointOfInterest pointOfInterest = new DbPointOfInterest(
                            pointOfInterestId,
                            getNullableDouble(pointOfInterestCursor, "latitude"),
                            getNullableDouble(pointOfInterestCursor, "longitude"),
                            pointOfInterestCursor.getString(pointOfInterestCursor.getColumnIndexOrThrow("infoLabel")),
                            pointOfInterestCursor.getString(pointOfInterestCursor.getColumnIndexOrThrow("country")),
                            getNullableInt(pointOfInterestCursor, "iconId"),
                            pointOfInterestCursor.getString(pointOfInterestCursor.getColumnIndexOrThrow("iconLabel")),
                            pointOfInterestCursor.getString(pointOfInterestCursor.getColumnIndexOrThrow("longDescription")),
                            imageAssetId,
                            null);

                    galsatiaDatabase.pointOfInterestDao().insert(pointOfInterest);
                } while (pointOfInterestCursor.moveToNext());
            }

            pointOfInterestCursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS points_of_interests");

        Cursor piiCursor = database.rawQuery("SELECT * FROM POI_ITINERARY", null);

        if (piiCursor != null) {
            if (piiCursor.moveToFirst()) {
                do {
                    PoiItinerary poiItinerary = new PoiItinerary(
                            piiCursor.getLong(piiCursor.getColumnIndexOrThrow("itinerary_id")),
                            piiCursor.getLong(piiCursor.getColumnIndexOrThrow("poi_id")),
                            PoiItinerary.PoiType.POI, null
                    );

                    galsatiaDatabase.poiItineraryDao().insert(poiItinerary);
                } while (piiCursor.moveToNext());
            }

            piiCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS POI_ITINERARY");
    }

    /**
     * Latitude, longitude and position are read with primitive getters. The show-in-maps and
     * show-in-weather flags keep NULL through getNullableBoolean, and asset_id stays nullable.
     */
    public final void migrateLocations(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM location", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    DbLocation location = new DbLocation(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("position")),
                            getNullableBoolean(cursor, "showInMaps"),
                            getNullableBoolean(cursor, "showInWeather"),
                            cursor.getString(cursor.getColumnIndexOrThrow("timezoneName")),
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.locationDao().insertLocation(location);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS location");
    }

    /**
     * The sixth argument is always false for migrated dailies; asset_id and location_id stay
     * nullable.
     */
    public final void migrateDailies(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM daily", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DbDaily dbDaily = new DbDaily(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("day")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("position")),
                            cursor.getString(cursor.getColumnIndexOrThrow("headline")),
                            cursor.getString(cursor.getColumnIndexOrThrow("shortInformation")),
                            false,
                            getNullableLong(cursor, "asset_id"),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "location_id")
                    );

                    galsatiaDatabase.dailyDao().insertDailyKey(dbDaily);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS daily");
    }

    /**
     * Clients are copied with 0L in the second field, false and null in the fifth and sixth, and
     * their legacy _id and itinerary link.
     */
    public final void migrateClients(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM client", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DbClient dbClient = new DbClient(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            0L,
                            cursor.getString(cursor.getColumnIndexOrThrow("fullname")),
                            cursor.getString(cursor.getColumnIndexOrThrow("friendlyName")),
                            false,
                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id"))
                    );

                    galsatiaDatabase.clientDao().insert(dbClient);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS client");
    }

    /**
     * Each daily document keeps its _id, daily link, optional asset and web page URL.
     */
    public final void migrateDailyDocuments(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM daily_document", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DbDailyDocument dbDailyDocument = new DbDailyDocument(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("label")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("daily_id")),
                            getNullableLong(cursor, "asset_id"),
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl"))
                    );

                    galsatiaDatabase.dailyDocumentDao().insertAndReturnId(dbDailyDocument);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS daily_document");
    }

    /**
     * Each legacy document becomes a Remote document when it has a webpageUrl and a File document
     * otherwise. Its (menu label, itinerary) pair is then recorded: category TRAVEL_DOC maps to
     * "Travel documents" and any other category to "Destination documents". Only the map's keys
     * are read afterwards, so three travel documents in itinerary 5 yield the single key ("Travel
     * documents", 5) and one folder.
     */
    public final void migrateDocuments(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM document", null);

        if (cursor != null) {
            Map<Pair<String, Long>, ArrayList<Long>> groups = new HashMap<Pair<String, Long>, ArrayList<Long>>();
            if (cursor.moveToFirst()) {
                do {

                    DocumentType type;

                    String webpageUrl = cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl"));
                    if (webpageUrl != null) {
                        type = DocumentType.Remote;
                    } else {
                        type = DocumentType.File;
                    }

                    long itineraryId = cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id"));

                    DbDocument document = new DbDocument(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            type,
                            DisplayMode.List,
                            getNullableLong(cursor, "asset_id"),
                            null,
                            Boolean.FALSE,
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl")),
                            itineraryId,
                            false,
                            null,
                            Collections.emptyList()
                    );

                    galsatiaDatabase.documentDao().insertOrReplaceDocument(document);


                    String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));

                    String name = category.equals("TRAVEL_DOC") ? "Travel documents" : "Destination documents";

                    groups.computeIfAbsent(new Pair<>(name, itineraryId), k -> new ArrayList<>()).add(itineraryId);

                } while (cursor.moveToNext());


                // Each documents menu button gets a folder holding its documents.
                for (Pair<String, Long> next : groups.keySet()) {
                    // Runs only inside the moveToFirst branch, so an empty document table creates
                    // no folders. The button is looked up by label among those migrateMenuButtons
                    // already inserted, and a key with no matching button is skipped.
                    long itineraryId = (Long) next.getSecond();
                    String label = (String) next.getFirst();
                    DbMenuButton menuButton = galsatiaDatabase.menuButtonDao().findByLabel(itineraryId, label);
                    if (menuButton != null) {
                        String buttonLabel = menuButton.getLabel();
                        // The folder id is the 32-bit hash of a random UUID widened to long, so it
                        // can be negative.
                        long id = UUID.randomUUID().hashCode();
                        DbDocument document = new DbDocument(
                                id,
                                menuButton.getLabel(),
                                DocumentType.Folder,
                                DisplayMode.List,
                                null,
                                null,
                                Boolean.FALSE,
                                null,
                                itineraryId,
                                false,
                                null,
                                Collections.emptyList()

                        );

                        galsatiaDatabase.documentDao().insertOrReplaceDocument(document);

                        // The copy is identical except for the sixth argument, the position that
                        // held segueId when the button was built. That argument now holds the new
                        // folder's id, so the button opens the folder.
                        galsatiaDatabase.menuButtonDao().update(
                                menuButton.copy(
                                        menuButton.getId(),
                                        menuButton.getItineraryId(),
                                        menuButton.getDailyId(),
                                        buttonLabel,
                                        menuButton.getSegue(),
                                        id,
                                        menuButton.getIconId(),
                                        menuButton.getStartAt(),

                                        menuButton.getEndAt(),
                                        menuButton.getStartAtRelativeTo(),
                                        menuButton.getEndAtRelativeTo(),
                                        menuButton.getRequirePersonalDetails())
                        );
                    }
                }
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS document");
    }

    /**
     * Each label is keyed by itinerary and screen; the returned id is not used.
     */
    public final void migrateScreenLabels(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM screen_label", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ScreenLabel screenLabel = new ScreenLabel(
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("screen")),
                            cursor.getString(cursor.getColumnIndexOrThrow("label"))
                    );

                    galsatiaDatabase.screenLabelDao().insertAndReturnId(screenLabel);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS screen_label");
    }

    /**
     * Unlike vouchers, daily activities keep their weekdaysRestriction value; their file-asset
     * link table is dropped without being copied.
     */
    public final void migrateDailyActivities(SQLiteDatabase database) {
        Cursor dailyCursor;
        dailyCursor = database.rawQuery("SELECT * FROM daily_activities", null);

        if (dailyCursor != null) {
            if (dailyCursor.moveToFirst()) {
                do {

                    DirectoryEntity directoryEntity = new DirectoryEntity(
                            dailyCursor.getLong(dailyCursor.getColumnIndexOrThrow("id")),
                            dailyCursor.getString(dailyCursor.getColumnIndexOrThrow("title")),
                            dailyCursor.getString(dailyCursor.getColumnIndexOrThrow("description")),
                            null,
                            dailyCursor.getLong(dailyCursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            null,

                            dailyCursor.getInt(dailyCursor.getColumnIndexOrThrow("weekdaysRestriction")),
                            dailyCursor.getInt(dailyCursor.getColumnIndexOrThrow("position")),
                            "dailyactivity"
                    );

                    galsatiaDatabase.directoryDao().insert(directoryEntity);
                } while (dailyCursor.moveToNext());
            }

            dailyCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS daily_activities");
        database.execSQL("DROP TABLE IF EXISTS daily_activity_to_fileasset");
    }

    /**
     * Buttons are renumbered from 1 in cursor order, and the legacy ids are not kept. For example,
     * three rows become buttons 1, 2 and 3. The segueId values are copied unchanged, and
     * migrateDocuments later replaces that field for documents buttons.
     */
    public final void migrateMenuButtons(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM menu_button", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int counter = 1;
                do {
                    DbMenuButton menuButton = new DbMenuButton(
                            counter,
                            getNullableLong(cursor, "itinerary_id"),
                            getNullableLong(cursor, "daily_id"),
                            cursor.getString(cursor.getColumnIndexOrThrow("label")),
                            cursor.getString(cursor.getColumnIndexOrThrow("segue")),
                            getNullableLong(cursor, "segueId"),
                            getNullableInt(cursor, "iconId").intValue(),
                            getNullableInt(cursor, "startAt"),
                            getNullableInt(cursor, "endAt"),
                            cursor.getString(cursor.getColumnIndexOrThrow("startAtRelativeTo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("endAtRelativeTo")),
                            getNullableBoolean(cursor, "requirePersonalDetails")
                    );

                    galsatiaDatabase.menuButtonDao().insertEntity(menuButton);
                    counter++;
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS menu_button");
    }

    /**
     * Weather rows are copied as raw JSON, keyed by location and itinerary.
     */
    public final void migrateWeather(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM Weather", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Weather weather = new Weather(
                            cursor.getInt(cursor.getColumnIndexOrThrow("location_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("json"))

                    );

                    galsatiaDatabase.weatherDao().insertWeather(weather);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS Weather");
    }

    /**
     * Each flight is split into a FlightEntity and an itinerary-to-flight link, both keyed by the
     * legacy _id. The link is saved before the flight row. Timestamps and airport offsets are read
     * with primitive getters, and two string fields are set to "".
     */
    public final void migrateFlights(SQLiteDatabase database) {

        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM Flight", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    long flightId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));


                    FlightEntity flightEntity = new FlightEntity(
                            flightId,
                            cursor.getString(cursor.getColumnIndexOrThrow("status")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("flightNumber")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureCityName")),

                            cursor.getLong(cursor.getColumnIndexOrThrow("departureScheduledTimestamp")),

                            cursor.getLong(cursor.getColumnIndexOrThrow("departureEstimatedTimestamp")),

                            cursor.getDouble(cursor.getColumnIndexOrThrow("departureAirportTimeOffset")),
                            "",
                            cursor.getString(cursor.getColumnIndexOrThrow("departureTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureGate")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportName")), cursor.getString(cursor.getColumnIndexOrThrow("arrivalCityName")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalScheduledTimestamp")),

                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalEstimatedTimestamp")),

                            cursor.getDouble(cursor.getColumnIndexOrThrow("arrivalAirportTimeOffset")),
                            "",
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalGate")),
                            null,
                            getNullableLong(cursor, "asset_id")
                    );


                    long itineraryId = cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id"));
                    FlightLink flightLink = new FlightLink(itineraryId, flightId);
                    galsatiaDatabase.flightDao().saveForecast(flightLink);
                    galsatiaDatabase.flightDao().insertFlight(flightEntity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS Flight");
    }

    /**
     * A notifiedAt with fewer than 13 digits is taken as seconds and multiplied by 1000. For
     * example, 1500000000 (10 digits) becomes 1500000000000, while a 13-digit value is left as is.
     * Values of -1 or below are skipped, and 0 stays 0.
     */
    public final void migrateNotificationTimes(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM NOTIFICATION", null);


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long notifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow("notifiedAt"));
                    // Timestamps stored in seconds are converted to milliseconds.
                    if (notifiedAt > -1) {
                        if (String.valueOf(notifiedAt).length() < 13) {
                            database.execSQL("UPDATE NOTIFICATION SET notifiedAt = " + (notifiedAt * 1000) + " WHERE _id = " + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public final void upgradeToVersion13(ConnectionSource connectionSource) {
    }

    public final void upgradeToVersion27(ConnectionSource connectionSource) {
    }

    /**
     * String.format only inserts the fixed column names. Each ALTER runs on its own, so a failure
     * stops the ones after it, and the caller catches the error.
     */
    public final void addNotificationColumns(SQLiteDatabase database) {
        database.execSQL(String.format("ALTER TABLE NOTIFICATION ADD column %s LONG", "createdAt"));
        database.execSQL(String.format("ALTER TABLE NOTIFICATION ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE asset ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE asset ADD column %s LONG", "overlay_img_id"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s LONG", "loginTime"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s SMALLINT", "autoopeningEnabled"));
    }

    /**
     * The push token is read from the preference store with "" as the default, and an empty token
     * skips every inspiration. For each separate inspiration, a device record with a new random
     * login id is registered. blockingSubscribe waits for the reply and runs the observer on this
     * thread. Only a successful response writes the token and login id back; errors are ignored.
     */
    public final void fillInspirationLoginIds(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);
        String pushToken = (String) PreferenceReaderKt.readPreference(preferenceStore, FirebaseManager.Companion.getPushTokenKey(), "");

        if (cursor != null && !pushToken.isEmpty()) {
            if (cursor.moveToFirst()) {
                do {
                    String itineraryCode = cursor.getString(cursor.getColumnIndexOrThrow("referenceCode"));

                    DeviceData data = new DeviceData(UUID.randomUUID().toString(), itineraryCode, pushToken, ZoneOffsetsKt.currentUtcOffset(), null, null, "com.example.travel");
                    Single<Response<Unit>> request = deviceRegistrar.registerDeviceAsync(data, false);
                    request.blockingSubscribe(new SingleObserver<Response<Unit>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Response<Unit> result) {
                            if (result.isSuccessful())
                                database.execSQL("UPDATE inspiration SET firebaseToken = ?, loginId = ? WHERE referenceCode = ? ",
                                        new Object[]{pushToken, data.getLoginId(), itineraryCode});
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * For each itinerary, two registrations are chained: the stored token is first registered with
     * the reference number, then a device record with a fresh random login id. flatMap starts the
     * second call after any response from the first and skips it if the first call fails. Only a
     * successful second response writes loginId to that itinerary's _id, and the call blocks until
     * then.
     */
    public final void fillLoginIds(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM ITINERARY", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String itineraryCode = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));
                    String pushToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));
                    int itineraryId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                    DeviceData deviceData = new DeviceData(UUID.randomUUID().toString(), itineraryCode, pushToken, ZoneOffsetsKt.currentUtcOffset(), null, null, "com.example.travel");

                    registrationService.registerDevice(pushToken, itineraryCode, null).flatMap(result -> registerDevice(deviceData, result)).blockingSubscribe(new SingleObserver<Response<Unit>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Response<Unit> t) {
                            if (t.isSuccessful())
                                database.execSQL("UPDATE Itinerary SET loginId = ? WHERE _id = " + itineraryId, new Object[]{deviceData.getLoginId()});
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Only itineraries with a NULL currentNestingConfiguration are re-registered, each with its
     * stored reference number, token and loginId. The subscription does not block, and a
     * successful result is ignored.
     */
    public final void registerLoginTokens(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM Itinerary WHERE currentNestingConfiguration IS NULL", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String itineraryCode = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));
                    String pushToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));
                    String loginId = cursor.getString(cursor.getColumnIndexOrThrow("loginId"));

                    firebaseManager.registerLogin(itineraryCode, pushToken, loginId, true).subscribe(new BaseSingleObserver<Unit>() {
                        @Override
                        public void onSuccess(Unit unit) {
                        }
                    });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * result is unused; taking it lets this method serve as the flatMap step in fillLoginIds.
     */
    public final Single<Response<Unit>> registerDevice(DeviceData deviceData, Response<Unit> result) {
        return deviceRegistrar.registerDeviceAsync(deviceData, false);
    }

    /**
     * Maps the stored sync_action text to a SyncAction: "post_addition" to POST_ADD,
     * "post_edition" to POST_EDIT_FILE, "delete" to DELETE, and any other value to NONE. The uuid,
     * timestamps, owner flag, itinerary and optional asset are copied; the fifth field is null.
     */
    public final void migrateJournal(SQLiteDatabase database) {
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM journal", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    JournalEntity.SyncAction action;
                    switch (cursor.getString(cursor.getColumnIndexOrThrow("sync_action"))) {
                        case "post_addition":
                            action = JournalEntity.SyncAction.POST_ADD;
                            break;
                        case "post_edition":
                            action = JournalEntity.SyncAction.POST_EDIT_FILE;
                            break;
                        case "delete":
                            action = JournalEntity.SyncAction.DELETE;
                            break;
                        default:
                            action = JournalEntity.SyncAction.NONE;
                            break;
                    }

                    JournalEntity journalEntity = new JournalEntity(
                            cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("addedAt")),
                            getNullableString(cursor, "username"),
                            cursor.getInt(cursor.getColumnIndexOrThrow("day")),
                            null,
                            getNullableString(cursor, "content"),
                            getBoolean(cursor, "isOwner"),
                            getNullableLong(cursor, "imageLastUpdated"),

                            cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdated")),
                            action,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.journalDao().insertJournal(journalEntity);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS journal");
    }

    /**
     * Directories keep their entryType and optional parentId, so the folder nesting carries over;
     * their file-asset link table is dropped without being copied.
     */
    public final void migrateDirectories(SQLiteDatabase database) {
        Cursor voucherCursor;
        voucherCursor = database.rawQuery("SELECT * FROM directories", null);

        if (voucherCursor != null) {
            if (voucherCursor.moveToFirst()) {
                do {
                    DirectoryEntity directoryEntity = new DirectoryEntity(
                            voucherCursor.getLong(voucherCursor.getColumnIndexOrThrow("id")),
                            voucherCursor.getString(voucherCursor.getColumnIndexOrThrow("title")),
                            voucherCursor.getString(voucherCursor.getColumnIndexOrThrow("description")),
                            voucherCursor.getString(voucherCursor.getColumnIndexOrThrow("entryType")),
                            voucherCursor.getLong(voucherCursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            getNullableLong(voucherCursor, "parentId"),
                            0,
                            voucherCursor.getInt(voucherCursor.getColumnIndexOrThrow("position")),
                            "directory"
                    );

                    galsatiaDatabase.directoryDao().insert(directoryEntity);
                } while (voucherCursor.moveToNext());
            }

            voucherCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS directories");
        database.execSQL("DROP TABLE IF EXISTS directory_to_fileasset");
    }

    /**
     * The inspiration flag goes through getBoolean, so any positive value marks the trip as an
     * inspiration.
     */
    public final void migrateHistoryTrips(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM history_trip", null);


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HistoryTrip trip = new HistoryTrip(

                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("refCode")),

                            cursor.getLong(cursor.getColumnIndexOrThrow("insertTime")),
                            getBoolean(cursor, "inspiration")
                    );

                    galsatiaDatabase.referenceHistoryDao().insert(trip);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.execSQL("DROP TABLE IF EXISTS history_trip");
    }

    /**
     * The type text picks the kind: "inspiration" gives INSPIRATION, "stay" gives STAY, and
     * anything else, including the 'trip' set by the version-31 step, gives TRIP. It reads type
     * with equals, so each row needs a non-null type. The update timestamps and
     * dailyActivitiesDays are read with primitive getters, the rest through the nullable helpers,
     * and the trailing fields get fixed defaults.
     */
    public final void migrateItineraries(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM Itinerary", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    Itinerary.ActivityKind itineraryType;
                    if (type.equals("inspiration")) {
                        itineraryType = Itinerary.ActivityKind.INSPIRATION;
                    } else if (type.equals("stay")) {
                        itineraryType = Itinerary.ActivityKind.STAY;
                    } else {
                        itineraryType = Itinerary.ActivityKind.TRIP;
                    }

                    Itinerary itinerary = new Itinerary(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("refNumber")),
                            itineraryType,
                            getNullableLong(cursor, "currentNestingConfiguration"),
                            getNullableBoolean(cursor, "isLoggedSeparately"),
                            null,
                            getNullableString(cursor, "destination"),
                            getNullableLong(cursor, "departureDate"),
                            getNullableLong(cursor, "returnDate"),
                            getNullableString(cursor, "homeScreenDescription"),
                            null,
                            getNullableString(cursor, "holidayType"),
                            getNullableString(cursor, "mTimeZone"),
                            getBoolean(cursor, "hideDays"),
                            getNullableString(cursor, "leadName"),
                            getNullableString(cursor, "leadSurname"),
                            getBoolean(cursor, "operatorUserFeatureSbi"),
                            getNullableLong(cursor, "inspiration_id"),
                            getNullableString(cursor, "gcmRegisterId"),
                            getNullableString(cursor, "loginId"),
                            getBoolean(cursor, "operatorUserFeatureNotifications"),
                            null,
                            getNullableString(cursor, "clientName"),
                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("weatherUpdateDate")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("flightsUpdateDate")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("loginTime")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("dailyActivitiesDays")),
                            getNullableString(cursor, "dndCutOffTime"),
                            getBoolean(cursor, "requirePersonalDetails"),
                            getNullableString(cursor, "longDescription"),
                            getNullableString(cursor, "shortDescription"),
                            getBoolean(cursor, "downloadVideos"),
                            getNullableLong(cursor, "lastRefreshTimestamp"),
                            getNullableString(cursor, "checkInTime"),
                            getNullableString(cursor, "temperatureScale"),
                            getNullableString(cursor, "inspirationsLabel"),
                            null,
                            null,
                            null,
                            0.0F,
                            Boolean.TRUE,
                            null,
                            Itinerary.ActivityType.NONE,
                            true
                    );

                    galsatiaDatabase.itineraryDao().insertItineraryRecord(itinerary);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // The legacy Itinerary table is dropped only after every row has been inserted into
        // galsatiaDatabase.
        database.execSQL("DROP TABLE IF EXISTS Itinerary");
    }

    /**
     * Mirrors the start of onUpgrade: the flag is cleared before the end broadcast, so receivers
     * already see false when it arrives.
     */
    public final void notifyUpgradeEnd() {
        BaseApp.Companion.getInstance().setDatabaseUpgrading(false);

        Intent endIntent = new Intent("dbUpgradeEndIntent");
        broadcaster.sendBroadcast(endIntent);
    }
}
