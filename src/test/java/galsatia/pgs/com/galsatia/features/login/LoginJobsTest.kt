/*
 * Drives LoginActivity under Robolectric with a paused main looper through each way in from the
 * launcher. These are the operator code with a passcode or the stay form, the error dialogs, the
 * drawer's pages and account actions, the nearest-stays search and a hotel group's build. Each
 * test opens the login through Screens and types and clicks through the private shown, type and
 * errorAfterTapping helpers. It then opens the next started intent with open(nextStarted()) and
 * asserts which screen came up. Effects on the server side are checked by searching the JSON text
 * that standInState() returns. Views and dialogs appear only after a step's click, so every lookup
 * goes through waitFor, whose block answers null until the thing is ready.
 */
package galsatia.pgs.com.galsatia.features.login

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import host.FusedLocationShadow
import host.Screens
import host.Screens.nextStarted
import host.Screens.open
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull

/** The login jobs from the launcher, against the stand-in backend. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobsTest {

    /**
     * The cast throws ClassCastException, failing the test, if the screen Screens.openLogin gives
     * is not a LoginActivity.
     */
    private fun openLogin(): LoginActivity = Screens.openLogin() as LoginActivity

    /**
     * isShown is true only when the view and all its ancestors are visible and attached. takeIf
     * turns a view that exists but is hidden into null, so waitFor keeps waiting until a step's
     * layout is actually displayed.
     */
    private fun LoginActivity.shown(id: Int): View = waitFor { findViewById<View>(id)?.takeIf { it.isShown } }

    /** A button of the drawer, once the drawer shows it. */
    private fun LoginActivity.drawerButton(id: Int): View = waitFor { findViewById<View>(id)?.takeIf { it.visibility == View.VISIBLE } }

    /**
     * Going through shown makes typing wait for the field of the step that the previous click
     * opened. setText runs the field's input filters and text watchers, so any rewriting of the
     * text can be read back right after.
     */
    private fun LoginActivity.type(id: Int, text: String) = (shown(id) as EditText).setText(text)

    /** Taps [id], then waits for an error dialog and gives its message, dismissing it. */
    private fun LoginActivity.errorAfterTapping(id: Int): String {
        // Forgets dialogs from earlier taps so that getLatestDialog cannot give back one left over
        // from a previous loop pass.
        ShadowDialog.reset()
        shown(id).performClick()
        // Accepts only a showing dialog that has the platform message view. Dialogs without
        // android.R.id.message are passed over.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null } }
        // Dismissing before returning clears the screen for the next attempt on the same step.
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }


    /**
     * SEAVIEW leads to the stay form instead of a passcode field. Skipping its name step must
     * start MainActivity.
     */
    @Test
    fun operatorThatSkipsThePasscodeGoesStraightToTheStayFormWhoseSkipOpensTheHome() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "SEAVIEW")
        login.shown(R.id.loginNextButton).performClick()
        login.shown(R.id.loginFormNameSkipButton).performClick()
        assertTrue(open(nextStarted()).get() is MainActivity)
    }

    /**
     * The result is checked immediately after setText with no waiting, so removing the space
     * happens in the field itself. Next must still be enabled for the cleaned code.
     */
    @Test
    fun aSpaceInsideAPastedOperatorCodeIsDropped() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "SEA VIEW")
        assertEquals("SEAVIEW", (login.shown(R.id.loginUserIdEditText) as EditText).text.toString())
        assertTrue(login.shown(R.id.loginNextButton).isEnabled)
    }

    @Test
    fun wrongArchivedAndEmptyPasscodesShowTheMappedErrors() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "ALPS")
        login.shown(R.id.loginNextButton).performClick()
        val noAccess = login.getString(R.string.loginGenericNoPermission)
        for (passcode in listOf("WRONG", "OLD99", "")) { // 404, 410 (archived trip), 404
            login.type(R.id.passwordEditText, passcode)
            // The passcode is the assertion message, so a failure names which of the three inputs
            // gave the wrong text.
            assertEquals(passcode, noAccess, login.errorAfterTapping(R.id.passwordAction))
        }
        // After three failures the passcode step is still displayed, so an error keeps the user on
        // the step.
        assertTrue(login.findViewById<View>(R.id.passwordEditText).isShown)
    }

    @Test
    fun expiredAndServerStatusesMapToTheirMessages() {
        val login = openLogin()
        fun messageFor(status: Int): String {
            ShadowDialog.reset()
            // Calls showError directly with a LoginFailed built from a bare status code, so each
            // status's mapping is checked without any network call.
            login.showError(LoginContract.SignInError.LoginFailed(GalsatiaApiException("", status), null))
            return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        }
        assertEquals(login.getString(R.string.loginGenericExpired), messageFor(406))
        assertEquals(login.getString(R.string.connectionErrorServer), messageFor(503))
        // 200 is not an error status, and it falls back to genericError.
        assertEquals(login.getString(R.string.genericError), messageFor(200))
    }

    @Test
    fun stayFormSendsTheNameEmailAndDatesThenOpensTheHome() {
        val login = stayFormAtItsDates("Ann Lee", "ann@example.com")
        // Tapping the arrival text shows its picker, loginFormDatesStartPicker.
        login.shown(R.id.loginFormDatesStartText).performClick()
        // The picker's header reads: its date at 3:1, its year at 4.5:1 on the theme's accent.
        val picker = login.shown(R.id.loginFormDatesStartPicker)
        // The platform DatePicker header views have no app ids, so they are looked up by their
        // names in the android package.
        fun header(name: String) = picker.findViewById<View>(picker.resources.getIdentifier(name, "id", "android"))
        // The cast requires the header background to be a plain ColorDrawable. Its colour is the
        // accent that both contrasts are measured against.
        val accent = (header("date_picker_header").background as ColorDrawable).color
        fun contrast(name: String) = (header(name) as TextView).currentTextColor.let { ColorUtils.calculateContrast(it, accent) }
        assertTrue(contrast("date_picker_header_date") >= 3 && contrast("date_picker_header_year") >= 4.5)
        // Tapping the departure text sets the second date. With both set, Next must be enabled.
        login.shown(R.id.loginFormDatesEndText).performClick()
        assertTrue(login.shown(R.id.loginFormDatesNext).isEnabled)
        login.shown(R.id.loginFormDatesNext).performClick()
        assertTrue(open(nextStarted()).get() is MainActivity)
        // The typed email must appear in standInState, which shows that the form was sent and not
        // only that the home opened.
        assertTrue(standInState().contains("ann@example.com"))
    }

    @Test
    fun skippingTheStayFormsDatesStillSendsTheNameAndEmailWhichTheHomeDoesNotAskAgain() {
        // A stay that requires the traveller's details.
        Screens.standInPost("itineraries/SEAVIEW-S2001", """{"requirePersonalDetails": true}""")
        // The stay now requires personal details, which is the case where the home could ask for
        // them again.
        val login = stayFormAtItsDates("Bea Ray", "bea@example.com")
        login.shown(R.id.loginFormDatesSkip).performClick()
        val home = open(nextStarted()).get()
        assertTrue(home is MainActivity)
        assertTrue(standInState().contains("bea@example.com"))
        // Waits for the home's bottom menu to have its 3 items before looking for an input dialog.
        // Checking earlier could pass before the home had loaded.
        waitFor { home.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 3 } }
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.inputEditText) != null })
    }

    @Test
    fun theStepsSayWhatToEnterAndSubmitIsAFingerSizedButton() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "ALPS")
        login.shown(R.id.loginNextButton).performClick()
        // Also waits for a height above zero, because height stays 0 until layout and would fail
        // the size check.
        val submit = waitFor { login.findViewById<Button>(R.id.passwordAction)?.takeIf { it.isShown && it.height > 0 } }
        assertEquals("Submit", submit.text.toString())
        // 48 dp in pixels. At density 2.0, for example, the button must be at least 96 px high.
        assertTrue(submit.height >= 48 * login.resources.displayMetrics.density)
        assertTrue(login.findViewById<View>(R.id.menuButton).let { minOf(it.width, it.height) } >= 48 * login.resources.displayMetrics.density)
        // Back returns to the operator code step on the same activity, so SEAVIEW can be tried
        // next without reopening.
        login.onBackPressedDispatcher.onBackPressed()
        login.type(R.id.loginUserIdEditText, "SEAVIEW")
        login.shown(R.id.loginNextButton).performClick()
        fun hint(id: Int) = (login.shown(id) as TextView).hint.toString()
        assertEquals(listOf("Your name", "E-mail address"), listOf(hint(R.id.loginFormNameEditText), hint(R.id.loginFormEmailEditText)))
        login.type(R.id.loginFormNameEditText, "Cy Roe")
        login.type(R.id.loginFormEmailEditText, "cy@example.com")
        login.shown(R.id.loginFormNameSubmitButton).performClick()
        // These hints belong to the dates step, reached only after the name step is submitted.
        assertEquals(listOf("Arrival date", "Departure date"), listOf(hint(R.id.loginFormDatesStartText), hint(R.id.loginFormDatesEndText)))
    }

    /** The SEAVIEW stay's login form, with [name] and [email] given, at its dates step. */
    private fun stayFormAtItsDates(name: String, email: String) = openLogin().apply {
        // Leaves the form at its dates step. Callers then tap the dates or skip from there.
        type(R.id.loginUserIdEditText, "SEAVIEW")
        shown(R.id.loginNextButton).performClick()
        type(R.id.loginFormNameEditText, name)
        type(R.id.loginFormEmailEditText, email)
        shown(R.id.loginFormNameSubmitButton).performClick()
    }

    @Test
    fun backOnThePasscodeStepGoesBackToTheOperatorCodeStep() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "ALPS")
        login.shown(R.id.loginNextButton).performClick()
        login.shown(R.id.passwordEditText)
        login.onBackPressedDispatcher.onBackPressed()
        login.shown(R.id.loginUserIdEditText)
        // Back only swaps the step and must not finish the activity.
        assertFalse(login.isFinishing)
    }

    @Test
    fun drawerOpensTheFaqTermsAboutAndPrivacyPages() {
        val login = openLogin()
        val menu = login.findViewById<ListView>(R.id.menuList)
        for ((label, page) in listOf(R.string.menuFaq to "faq", R.string.menuTerms to "terms", R.string.menuAbout to "about", R.string.menuPrivacyPolicy to "privacy_policy")) {
            // The row is found by item id, which the menu adapter gives as the label's string
            // resource id, so the drawer's row order does not matter.
            val row = (0 until menu.count).first { menu.getItemIdAtPosition(it) == label.toLong() }
            menu.performItemClick(null, row, label.toLong())
            val intent = nextStarted()
            assertEquals(FaqTermsAboutActivity::class.java.name, intent.component?.className)
            val screen = open(intent).get()
            // Searches the decor view depth-first and returns the first WebView found.
            fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
            assertEquals("file:///android_asset/html/$page.html", shadowOf(webView(screen.window.decorView)).lastLoadedUrl)
            // open throws if the asset is not packaged, so the loaded URL must name a real file.
            screen.assets.open("html/$page.html").close()
        }
    }

    @Test
    fun inspirationOpensItsPreviewWhoseContactWritesToTheOperator() {
        val login = openLogin()
        login.type(R.id.loginUserIdEditText, "ALPS")
        login.shown(R.id.loginNextButton).performClick()
        // Passcode I3001 starts InspirationsActivity instead of the home.
        login.type(R.id.passwordEditText, "I3001")
        login.shown(R.id.passwordAction).performClick()
        val intent = nextStarted()
        assertEquals(InspirationsActivity::class.java.name, intent.component?.className)
        val screen = open(intent).get()
        // The title is set once the inspiration has loaded, so the test waits for its text.
        waitFor { screen.findViewById<TextView>(R.id.toolbarTitle).text.takeIf { it == "Autumn by the lake" } }
        // No default app bar is drawn over the label's own bar.
        assertNull(screen.findViewById<View>(androidx.appcompat.R.id.action_bar_container)?.takeIf { it.isShown })
        screen.findViewById<View>(R.id.namesBarButton).performClick()
        // button1 is the dialog's positive button. Tapping it starts the mail intent.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.button1) }.performClick()
        val mail = nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:trips@alps.example", mail.dataString)
    }

    /**
     * With a trip open (passcode login), signs in to a stand-in account as a browser sign-in ends
     * (the provider's code given to the login manager), then opens login from the home's menu.
     */
    private fun signedInLoginFromTheHome(email: String): LoginActivity {
        // The home must be open with a trip before the account sign-in, because
        // startLoginToNextItinerary starts from that home.
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.signIn(email)
        LoginActivity.startLoginToNextItinerary(home)
        return open(nextStarted()).get() as LoginActivity
    }

    @Test
    fun drawerLogsOutOfTheAccount() {
        val login = signedInLoginFromTheHome("ann@example.com")
        // A sessions object with at least one key shows that a session exists before logout.
        // Afterwards it must be empty.
        assertTrue(standInState().contains("\"sessions\":{\""))
        login.drawerButton(R.id.logout).performClick()
        // takeIf { it } is null while the activity is not finishing, so waitFor waits until logout
        // closes the login.
        waitFor { login.isFinishing.takeIf { it } }
        assertTrue(standInState().contains("\"sessions\":{}"))
    }

    @Test
    fun drawerDeletesTheAccountOnceConfirmed() {
        val login = signedInLoginFromTheHome("bob@example.com")
        login.drawerButton(R.id.deleteAccount).performClick()
        // The account is deleted only after the confirmation's positive button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.button1) }.performClick()
        waitFor { login.isFinishing.takeIf { it } }
        // Deletion must remove every trace of the email from standInState.
        assertFalse(standInState().contains("bob@example.com"))
    }

    @Test
    @Config(shadows = [FusedLocationShadow::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun nearestStaysAreSearchedFromTheDevicesLocationAndThePickedOneLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted up front so the search reads the location without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val brighton = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.82; longitude = -0.14 }
        // The shadowed LocationManager reports this point to the app, with FusedLocationShadow in
        // place.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(brighton)
        LoginActivity.startLoginToNextItinerary(Screens.loginWithPasscode("ALPS", "HIKE24").get())
        val login = open(nextStarted()).get() as LoginActivity
        login.shown(R.id.loginSearchNearestStays).performClick()
        // Waits for an AlertDialog with list rows, passing over any other dialog shown.
        val picker = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && (it.listView?.count ?: 0) > 0 } }
        assertEquals(listOf("Seaview Hotel, Brighton"), (0 until picker.listView.count).map { picker.listView.adapter.getItem(it).toString() })
        // Picking the stay logs in to it, which leads to the stay form's name step.
        picker.listView.performItemClick(null, 0, 0)
        login.shown(R.id.loginFormNameSkipButton).performClick()
        assertTrue(open(nextStarted()).get() is MainActivity)
    }

    /**
     * What a hotel group's build of the app adds, its asset hotelgroup/hotel_group_config.json (the
     * app is that build when the asset is there), here as [json] in a package of assets added to the
     * app's; a later one is read before an earlier one.
     */
    private fun shipHotelGroupConfig(json: String) {
        // deleteOnExit removes the temporary package when the JVM exits.
        val apk = File.createTempFile("hotel-group", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("assets/hotelgroup/hotel_group_config.json"))
            zip.write(json.toByteArray())
        }
        // addAssetPath is a hidden AssetManager method, so it is called by reflection on the
        // application's AssetManager.
        ReflectionHelpers.callInstanceMethod<Int>(RuntimeEnvironment.getApplication().assets, "addAssetPath", ClassParameter.from(String::class.java, apk.path))
    }

    @Test
    fun aHotelGroupsBuildOpensOnItsHotelsWithRetrySkipAndContinueToTheChosenOne() {
        // A config that does not parse makes the login show an error dialog. After the dialog is
        // dismissed, a retry button is shown.
        shipHotelGroupConfig("{")
        val login = openLogin()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.dismiss()
        // This package is added after the broken one, so it is read first, and the retry finds its
        // two hotels.
        shipHotelGroupConfig("""{"hotels": [
            {"label": "Seaview Hotel", "backgroundImage": "seaview.png", "overlayImage": "seaview-logo.png", "operatorCode": "SEAVIEW", "referenceCode": "S2001", "type": "stay"},
            {"label": "Alpine Walks", "backgroundImage": "alps.png", "overlayImage": "alps-logo.png", "operatorCode": "ALPS", "referenceCode": "HIKE24", "type": "tour"}]}""")
        login.shown(R.id.hotelGroupRetryButton).performClick()
        waitFor { (login.shown(R.id.hotelGroupList) as RecyclerView).adapter?.itemCount?.takeIf { it == 2 } }
        // Skip goes to the operator code step. Back from there returns to the hotel list.
        login.shown(R.id.skipButton).performClick()
        login.shown(R.id.loginUserIdEditText)
        login.onBackPressedDispatcher.onBackPressed()
        login.shown(R.id.hotelGroupContinueButton).performClick()
        val picker = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && (it.listView?.count ?: 0) > 0 } }
        assertEquals(listOf("Seaview Hotel", "Alpine Walks"), (0 until picker.listView.count).map { picker.listView.adapter.getItem(it).toString() })
        // Row 1 is Alpine Walks, a tour with operator ALPS and reference HIKE24, and choosing it
        // must start MainActivity.
        picker.listView.performItemClick(null, 1, 1)
        assertTrue(open(nextStarted()).get() is MainActivity)
    }
}
