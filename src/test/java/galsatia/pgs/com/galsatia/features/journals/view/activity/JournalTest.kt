/*
 * Drives the journal screens end to end under Robolectric: each test logs in with a passcode,
 * opens the journal and works on the day page the ViewPager2 shows, through the helpers page,
 * entry, item and pick. Entries are written, edited, moved, removed and given photos through the
 * UI. Activity results are handed back by hand with receiveResult, because each started screen is
 * taken from Screens.nextStarted and opened by the test. The list's rows show what the UI
 * displays, and stored state is read straight from the journal DAO of the app's AppGraph. Sync
 * tests go online, reopen the journal and wait for the text in standInState() and for
 * SyncJournalWorker work to end.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import app.base2.AppGraph
import app.journal.JournalItem
import app.journals.JournalDayAdapter
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import host.Screens
import host.Screens.standInState
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Instant
import java.time.LocalDate

/**
 * With a paused looper, the effects of a click are not read right after it; each check goes
 * through Screens.waitFor, with takeIf turning a not-yet-true check into null.
 */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class JournalTest {
    /** Logs in and opens the journal at [day] ([online] or not), as the home's journal destination does. */
    private fun journalAtDay(day: Int, online: Boolean = false): Activity {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // Going online before the journal starts lets the first open already sync.
        if (online) Screens.online(validated = false)
        JournalActivity.start(home, day)
        return Screens.open(Screens.nextStarted()).get()
    }

    /** The day page the journal shows now. */
    private fun page(journal: Activity): View = Screens.waitFor {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
        // "f${currentItem}" finds the shown page; its view is null until the fragment is created,
        // which keeps waitFor waiting.
        val pager = journal.findViewById<ViewPager2>(R.id.viewPager)
        (journal as FragmentActivity).supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view
    }

    /** The row of the entry showing [text] on [page], as the list shows it. */
    private fun entry(page: View, text: String): View? {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // indexOfFirst gives -1 when no entry has the text, and takeIf turns that into an early
        // null.
        val index = (list.adapter as JournalDayAdapter).currentList.indexOfFirst { it.text == text }.takeIf { it >= 0 } ?: return null
        // A row counts only if its holder is bound and it overlaps the list's visible height; in
        // an 800px list, a row with top 900 gives null.
        return list.findViewHolderForAdapterPosition(index)?.itemView?.takeIf { it.bottom > 0 && it.top < list.height }
    }

    /**
     * Read on each use, so the DAO comes from the application's current graph.
     */
    private val dao get() = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database.journalDao()

    /** The app's journal syncs, once none is waiting or running. */
    private fun endedSyncs() = Screens.waitFor {
        // all is true on an empty list, so with no sync queued this returns an empty list at once;
        // the test at the one-sync check relies on the size.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(SyncJournalWorker::class.java.name).get().takeIf { it.all { w -> w.state.isFinished } }
    }

    /** The entry showing [text] on [page], once listed. */
    private fun item(page: View, text: String): JournalItem? =
        (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as? JournalDayAdapter)?.currentList?.firstOrNull { it.text == text }

    /** Taps [view] and picks [option] of the list dialog it opens. */
    private fun pick(view: View, option: Int) {
        // The dialog shown before the tap is kept so that only a newly opened dialog, different by
        // identity, is used.
        val before = ShadowDialog.getLatestDialog()
        view.performClick()
        // performItemClick with a null view and the option as both position and id picks that row
        // of the list dialog.
        Screens.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== before } }.listView.performItemClick(null, option, option.toLong())
    }

    /** Writes [text] on [day]'s page of [journal] with a photo picked from the gallery, and saves it. */
    private fun addWithPhotoFromTheGallery(journal: Activity, day: View, text: String) {
        // Option 1 of the photo dialog is Gallery, as the comment says; pickFromGallery then
        // answers the chooser this starts.
        pick(day.findViewById(R.id.photoButton), 1) // Gallery
        pickFromGallery(journal)
        Screens.waitFor { day.findViewById<View>(R.id.photoTakenImage).takeIf { it.isShown } }
        day.findViewById<EditText>(R.id.noteEditText).setText(text)
        day.findViewById<View>(R.id.sendButton).performClick()
    }

    /** Answers the gallery chooser that [activity] started with a JPEG picture that the app can read. */
    private fun pickFromGallery(activity: Activity) {
        val chooser = Screens.nextStarted()
        // The gallery pick must go through a chooser, not a direct intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val picture = File(activity.cacheDir, "lake.jpg")
        // A 40 by 30 bitmap compressed to JPEG gives a real, readable file in the activity's
        // cache.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The file Uri comes back as the result of the chooser intent, as a gallery app's pick
        // would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    /**
     * Its text switches between the take-picture and remove-picture strings, which the edit-screen
     * test waits on.
     */
    private fun photoButton(activity: Activity): TextView = activity.findViewById(R.id.photoButton)

    /** Changes the entry showing [text] on [day] of [journal] to [newText], as its Edit and the edit screen do. */
    private fun editEntry(journal: Activity, day: View, text: String, newText: String) {
        // Option 2 of an entry's dialog is Edit; the started intent is kept so its result can be
        // sent back to the journal.
        pick(Screens.waitFor { entry(day, text) }, 2) // Edit
        val editIntent = Screens.nextStarted()
        val edit = Screens.open(editIntent).get()
        // Waiting until the field holds the old text sets newText only after the edit screen has
        // filled the field in.
        Screens.waitFor { edit.findViewById<EditText>(R.id.noteEditText).takeIf { it.text.toString() == text } }.setText(newText)
        // The screen's title is light on the darkened picture.
        assertTrue(edit.findViewById<ViewGroup>(R.id.toolbar).children.filterIsInstance<TextView>().first { it.text.isNotEmpty() }.currentTextColor.let { Color.luminance(it) > 0.5f })
        edit.findViewById<View>(R.id.sendButton).performClick()
        Screens.waitFor { edit.takeIf { it.isFinishing } }
        // The edit screen's result code and intent are delivered to the journal by hand, since
        // both activities are run by the test.
        shadowOf(journal).receiveResult(editIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // The list only shows the new text once the journal has handled that result.
        Screens.waitFor { entry(day, newText) }
    }


    @Test
    fun anEntryWrittenOnADayIsSharedEditedAndReachesTheStandIn() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        JournalActivity.start(home, 1) // what the home's journal destination does
        val journal = Screens.open(Screens.nextStarted())
        val day = page(journal.get())

        // Saving with an empty note must be refused with the empty-message toast.
        day.findViewById<View>(R.id.sendButton).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(journal.get().getString(R.string.chat_validate_empty_message), ShadowToast.getTextOfLatestToast())

        day.findViewById<EditText>(R.id.noteEditText).setText("Lake Brienz by boat")
        day.findViewById<View>(R.id.sendButton).performClick()
        // Option 1 of an entry's dialog is Share.
        pick(Screens.waitFor { entry(day, "Lake Brienz by boat") }, 1) // Share
        // The started intent is a chooser; the shared text sits in the intent it wraps under
        // EXTRA_INTENT.
        val shared = Screens.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Lake Brienz by boat", shared.getStringExtra(Intent.EXTRA_TEXT))

        editEntry(journal.get(), day, "Lake Brienz by boat", "Lake Brienz by paddle steamer")
        // The uuid is kept so the stored entry can be read back from the DAO after the screen is
        // gone.
        val uuid = item(day, "Lake Brienz by paddle steamer")!!.uuid!!
        // Destroying the first journal makes the next open a fresh start, which is when the sync
        // runs.
        journal.pause().stop().destroy()

        // Online, opening the journal again syncs it: the entry reaches the stand-in, and keeps its
        // day; the trip's own entry is dated as the stand-in dates it.
        Screens.online(validated = false)
        // Opened straight from an intent with extra_day 1, the key the journal reads for its day.
        val synced = Screens.open(Intent(home, JournalActivity::class.java).putExtra("extra_day", 1))
        Screens.waitFor { standInState().takeIf { "Lake Brienz by paddle steamer" in it } }
        endedSyncs()
        // The synced entry must still be stored on day 1.
        assertEquals(1, runBlocking(Dispatchers.IO) { dao.getByUuid(uuid) }!!.day)
        assertEquals(Instant.parse("2027-05-20T10:00:00Z").toEpochMilli(), runBlocking(Dispatchers.IO) { dao.getByUuid(TRIP_ENTRY) }!!.addedAt)

        // Edited once more, the entry's post on the stand-in is replaced, not joined by a second one.
        editEntry(synced.get(), page(synced.get()), "Lake Brienz by paddle steamer", "Lake Brienz by rowing boat")
        // Closing and reopening again triggers the sync that sends the second edit.
        synced.pause().stop().destroy()
        Screens.open(Intent(home, JournalActivity::class.java).putExtra("extra_day", 1))
        Screens.waitFor { standInState().takeIf { "Lake Brienz by rowing boat" in it } }
        assertFalse("paddle steamer" in standInState())
    }

    @Test
    fun anEntryWithAPhotoFromTheGalleryIsShownFullScreenAndSharedFromThere() {
        val journal = journalAtDay(1)
        val day = page(journal)

        addWithPhotoFromTheGallery(journal, day, "Sunrise over Lake Thun")
        // Waits for the saved entry's asset to have a local path, which the preview and the
        // file-size check use.
        val photo = Screens.waitFor { item(day, "Sunrise over Lake Thun")?.asset?.localPath }
        // Its row shows the photo, no more than 48dp, the text and the date side by side.
        val row = Screens.waitFor { entry(day, "Sunrise over Lake Thun")?.takeIf { it.findViewById<View>(R.id.itemIcon).width > 0 } }
        // The icon, title and date views of the row are taken in left-to-right order.
        val (icon, text, date) = listOf(R.id.itemIcon, R.id.itemTitle, R.id.itemValue).map { row.findViewById<View>(it) }
        // Each view must end before the next begins, and the icon must be at most 48dp; at density
        // 2 that is 96px.
        assertTrue(icon.right <= text.left && text.right <= date.left && date.width > 0 && icon.height <= 48 * journal.resources.displayMetrics.density)

        // A photo picked for the next entry leaves this entry's photo in place.
        pick(day.findViewById(R.id.photoButton), 1) // Gallery
        // The second pick leaves the first entry unsaved, so its photo must survive an unsaved
        // pick.
        pickFromGallery(journal)
        Screens.waitFor { day.findViewById<View>(R.id.photoTakenImage).takeIf { it.isShown } }

        // Nothing in the app starts the preview yet: it opens as its start() asks, with the entry's photo.
        ImagePreviewActivity.start(journal, photo)
        val preview = Screens.open(Screens.nextStarted()).get()
        Screens.waitFor { preview.findViewById<View>(R.id.photoView).takeIf { it.isShown } }
        // Screens.share gives back the chooser started from the share item, wrapping the shared
        // intent.
        val shared = Screens.share(preview, R.id.share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", shared.type)
        assertNotNull(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // A non-empty file after the preview and sharing shows the entry's photo was kept.
        assertTrue(File(photo).length() > 0) // the photo outlives the app's clean-up of unused files
    }

    @Test
    fun anEntryWithAPhotoFromTheCameraKeepsIt() {
        val journal = journalAtDay(1)
        val day = page(journal)
        // Registering this ResolveInfo gives the package manager an activity that answers
        // ACTION_IMAGE_CAPTURE.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } }
        shadowOf(journal.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)

        pick(day.findViewById(R.id.photoButton), 0) // Take a photo
        // Taking a photo first starts a permission request; the grant and a matching result with
        // names and results are given by hand.
        val request = Screens.nextStarted() // the camera permission, granted as the system's dialog does
        shadowOf(journal.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(journal).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        val capture = Screens.nextStarted()
        // The app passes its own output Uri in EXTRA_OUTPUT, so the test writes the JPEG there and
        // returns no data intent.
        journal.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(journal).receiveResult(capture, Activity.RESULT_OK, null)
        Screens.waitFor { day.findViewById<View>(R.id.photoTakenImage).takeIf { it.isShown } }
        day.findViewById<EditText>(R.id.noteEditText).setText("Fish market lunch")
        day.findViewById<View>(R.id.sendButton).performClick()
        // The saved entry's photo file must exist and be non-empty.
        assertTrue(File(Screens.waitFor { item(day, "Fish market lunch")?.asset?.localPath }).length() > 0)

        // Online, opening the journal again syncs it; the entry keeps its photo, which the sync does not send.
        val uuid = item(day, "Fish market lunch")!!.uuid!!
        Screens.online(validated = false)
        Screens.open(Intent(journal, JournalActivity::class.java).putExtra("extra_day", 1))
        Screens.waitFor { standInState().takeIf { "Fish market lunch" in it } }
        endedSyncs()
        // After the sync the entry still points to a document, so the photo stays linked though it
        // is not sent.
        assertNotNull(runBlocking(Dispatchers.IO) { dao.getByUuid(uuid) }!!.documentId)
    }

    @Test
    fun anEntrysPhotoStaysThroughTheTripsRefresh() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        JournalActivity.start(home, 1)
        val journal = Screens.open(Screens.nextStarted()).get()
        val day = page(journal)
        addWithPhotoFromTheGallery(journal, day, "Staubbach falls")
        val uuid = Screens.waitFor { item(day, "Staubbach falls")?.takeIf { it.asset != null } }.uuid!!

        // Online, the drawer's Refresh stores the trip again, with the operator's change.
        Screens.online()
        // Both going online and the network coming up are signalled before the refresh.
        Screens.networkComesUp()
        Screens.standInPost("itineraries/ALPS-T1001", """{"destination": "Walking in the Valais"}""")
        Screens.tapDrawer(home, R.string.menu_refresh)
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // singleOrNull gives null unless exactly one trip matches the current id, and the wait
        // ends only when its destination contains "Valais".
        Screens.waitFor { runBlocking(Dispatchers.IO) { graph.database.itineraryDao().findByIds(listOf(graph.itinerarySyncManager.currentItineraryId)) }.singleOrNull()?.destination?.takeIf { "Valais" in it } }
        val documentId = runBlocking(Dispatchers.IO) { dao.getByUuid(uuid) }!!.documentId!!
        // The entry's document is loaded with its file, and the file must still hold the picture
        // after the trip was stored again.
        val photo = runBlocking(Dispatchers.IO) { graph.database.documentDao().loadDocumentWithFile(documentId) }?.asset?.localPath
        assertTrue(photo != null && File(photo).length() > 0)
    }

    @Test
    fun theEditScreenAddsAPhotoToAnEntryAndRemovesIt() {
        val journal = journalAtDay(1)
        val day = page(journal)
        day.findViewById<EditText>(R.id.noteEditText).setText("Grindelwald glacier walk")
        day.findViewById<View>(R.id.sendButton).performClick()

        // change returns Any so a block may end with a waitFor result.
        fun editAndSave(change: (Activity) -> Any) {
            pick(Screens.waitFor { entry(day, "Grindelwald glacier walk") }, 2) // Edit
            val editIntent = Screens.nextStarted()
            val edit = Screens.open(editIntent).get()
            // Waiting for a filled note means the entry has loaded before it is changed.
            Screens.waitFor { edit.findViewById<EditText>(R.id.noteEditText).takeIf { it.text.isNotEmpty() } }
            change(edit)
            edit.findViewById<View>(R.id.sendButton).performClick()
            Screens.waitFor { edit.takeIf { it.isFinishing } }
            shadowOf(journal).receiveResult(editIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        }

        editAndSave { edit ->
            pick(edit.findViewById(R.id.photoButton), 1) // Gallery
            pickFromGallery(edit)
            // The button's text turning to remove-picture shows the gallery photo was taken.
            Screens.waitFor { photoButton(edit).takeIf { it.text == edit.getString(R.string.remove_picture) } }
        }
        // After saving, the listed entry must have a local photo path.
        Screens.waitFor { item(day, "Grindelwald glacier walk")?.asset?.localPath }

        editAndSave { edit ->
            Screens.waitFor { photoButton(edit).takeIf { it.text == edit.getString(R.string.remove_picture) } }.performClick()
            // Removing the picture turns the button back to take-picture at once.
            assertEquals(edit.getString(R.string.take_picture), photoButton(edit).text)
        }
        // Saving without the photo must leave the entry with no asset.
        Screens.waitFor { item(day, "Grindelwald glacier walk")?.takeIf { it.asset == null } }
    }

    @Test
    fun onlineTheJournalSyncsOnceAndShowsTheTripsEntry() {
        val journal = journalAtDay(1, online = true)
        // The trip's entry, dated before day 1, shows on the first page once the sync has ended.
        Screens.waitFor { entry(page(journal), "Boots, rain jacket, sun cream.") }
        // Exactly one SyncJournalWorker job must exist for the opened journal.
        assertEquals(1, endedSyncs().size)
    }

    @Test
    fun theDayHeaderShowsTheDayAboveItsDate() {
        val day = page(journalAtDay(1))
        val (dayText, dateText) = listOf(R.id.dayText, R.id.dateText).map { day.findViewById<TextView>(it) }
        assertEquals("Day 1", dayText.text.toString())
        assertTrue(dateText.text.isNotEmpty())
        // getLocationInWindow fills x then y, so index 1 is each view's top in the window.
        val (dayTop, dateTop) = listOf(dayText, dateText).map { IntArray(2).also(it::getLocationInWindow)[1] }
        // The day text's bottom must not pass the date's top; a day text at y 100 and 40 high
        // needs the date at 140 or lower.
        assertTrue(dayTop + dayText.height <= dateTop)
        // Over the darkened day picture the texts are light, and "Save note" is a finger-sized button.
        val save = day.findViewById<TextView>(R.id.sendButton)
        // Luminance above 0.5 means light text, and Save must be a Button at least 48dp high.
        assertTrue(listOf(dayText, dateText, save).all { Color.luminance(it.currentTextColor) > 0.5f } && save is Button && save.height >= 48 * day.resources.displayMetrics.density)
    }

    @Test
    fun theDayArrowsShowAndTurnThePage() {
        val journal = journalAtDay(1)
        val pager = journal.findViewById<ViewPager2>(R.id.viewPager)
        val first = pager.currentItem
        val (area, arrow) = listOf(R.id.rightArrowClickArea, R.id.dayIndicatorRightArrow).map { page(journal).findViewById<View>(it) }
        // 48dp in pixels; at density 3 that is 144.
        val finger = 48 * journal.resources.displayMetrics.density
        assertTrue(area.width >= finger && area.height >= finger && arrow.width > 0 && arrow.height > 0)
        area.performClick()
        // Clicking the arrow area must move exactly one page forward.
        Screens.waitFor { pager.takeIf { it.currentItem == first + 1 } }
    }

    @Test
    fun theHomesJournalOpensAtTheDayOfTheTripBeingLived() {
        // The trip left two days ago: today is its third day.
        val start = LocalDate.now().minusDays(2)
        // The trip is set to depart two days ago and return seven days after departure.
        Screens.standInPost("itineraries/ALPS-T1001", """{"departureDate": "${start}T08:00:00.000", "returnDate": "${start.plusDays(7)}T18:00:00.000"}""")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val journal = Screens.open(Screens.tapMenuButton(home, 2, 14)).get()
        // With departure as day 1, two days later is day 3.
        assertEquals("Day 3", page(journal).findViewById<TextView>(R.id.dayText).text.toString())
    }

    @Test
    fun theDayTurnedToStaysWhenTheScreenIsRecreated() {
        JournalActivity.start(Screens.loginWithPasscode("ALPS", "HIKE24").get(), 1)
        val journal = Screens.open(Screens.nextStarted())
        page(journal.get())
        // run both steps the pager forward and returns the new index.
        val turned = journal.get().findViewById<ViewPager2>(R.id.viewPager).run { currentItem += 1; currentItem }
        // Recreating the activity rebuilds the pager, so the index must be restored from saved
        // state.
        journal.recreate()
        page(journal.get())
        assertEquals(turned, journal.get().findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun theTripsOwnEntryMovesToTheNextDayAndIsDeletedThere() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // Online, opening the journal syncs it: the trip's own entry comes down, dated before day 1.
        Screens.online(validated = false)
        // Day 0 is opened so the trip's own entry, dated before day 1, is on the shown page.
        JournalActivity.start(home, 0)
        val first = Screens.open(Screens.nextStarted())
        // The wait ends once the sync has stored the trip's entry.
        Screens.waitFor { runBlocking(Dispatchers.IO) { dao.getByUuid(TRIP_ENTRY) } }
        // The first journal is closed and a new one opened so its day-zero page lists the synced
        // entry.
        first.pause().stop().destroy()
        val journal = Screens.open(Intent(home, JournalActivity::class.java).putExtra("extra_day", 0)).get()
        val dayZero = page(journal)
        val text = "Boots, rain jacket, sun cream."

        // Option 3 of an entry's dialog is Move.
        pick(Screens.waitFor { entry(dayZero, text) }, 3) // Move
        // The day picker is a framework AlertDialog, not the appcompat list dialog pick uses.
        val picker = Screens.waitFor { ShadowDialog.getLatestDialog() as? android.app.AlertDialog }
        // The picker's highest value is the next day, as the comment says.
        picker.findViewById<NumberPicker>(R.id.picker).apply { value = maxValue } // the next day
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The entry must leave the day-zero list once moved.
        Screens.waitFor { dayZero.takeIf { item(it, text) == null } }

        journal.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // The new page must be a different view than day zero's before entries are read from it.
        val dayOne = Screens.waitFor { page(journal).takeIf { it !== dayZero } }
        // Option 0 of an entry's dialog is Remove.
        pick(Screens.waitFor { entry(dayOne, text) }, 0) // Remove
        Screens.waitFor { dayOne.takeIf { item(it, text) == null } }
    }

    /**
     * Holds the trip entry's uuid, read through dao.getByUuid by two tests.
     */
    private companion object {
        /** The stand-in trip's own journal entry (its createdAt 2027-05-20T10:00, before day 1). */
        const val TRIP_ENTRY = "7f1c2a9e-0d41-4b8e-9b1a-3f7c2a9e0d41"
    }
}
