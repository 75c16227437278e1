package galsatia.pgs.com.galsatia.features.settings

import android.content.DialogInterface
import android.util.TypedValue
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.graphics.ColorUtils
import app.base2.AppGraph
import app.login.LoginViewModel
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.addemail.AddEmailActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import host.Screens
import host.Screens.nextStarted
import host.Screens.open
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.resources.StyleIds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The account settings, opened from the home's drawer with a trip and a stand-in account signed in. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsJobsTest {


    private fun settings(email: String): SettingsActivity {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.signIn(email)
        // Dismisses the latest showing AlertDialog after sign-in with its negative button, so the
        // drawer can be used.
        waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        return settingsFrom(home)
    }

    private fun settingsFrom(home: Activity): SettingsActivity {
        val list = home.findViewById<ListView>(R.id.drawerList)
        // The drawer row is found by its item id, which equals the string resource id of
        // menu_settings.
        val position = (0 until list.adapter.count).first { list.adapter.getItemId(it) == R.string.menu_settings.toLong() }
        list.performItemClick(list.adapter.getView(position, null, list), position, R.string.menu_settings.toLong())
        // Opens the started intent and returns the resulting SettingsActivity.
        return open(nextStarted()).get() as SettingsActivity
    }

    private fun SettingsActivity.node(text: String) = Screens.node(this, text)

    private fun SettingsActivity.tap(text: String) = Screens.tap(this, text)

    /** The contrast of the text showing [text] with the colour the screen paints behind it (the theme's colorPrimary). */
    private fun Activity.contrastOf(text: String): Double {
        val layouts = mutableListOf<TextLayoutResult>()
        // Invoking the action fills the list with the text's layout; its input style holds the
        // colour the text is drawn in.
        Screens.node(this, text).config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // With resolveRefs true, data holds the colour value itself and not a reference to it.
        val background = TypedValue().also { theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }.data
        // single() fails if the node gives no layout or several; the result is a ratio from 1 to
        // 21.
        return ColorUtils.calculateContrast(layouts.single().layoutInput.style.color.toArgb(), background)
    }

    @Test
    fun settingsRenameTheTravellerShowTheAccountsAddressesOpenAddEmailAndLogOut() {
        val settings = settings("cara@example.com")
        // 4.5 is the usual minimum contrast ratio for body text.
        assertTrue(listOf("cara@example.com", "Add an e-mail address").all { settings.contrastOf(it) >= 4.5 })
        // Walks from the label's node up its parents to the first node that accepts SetText, which
        // is the editable field.
        val field = settings.node("Your name").let { label -> generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.SetText) != null } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Cara"))
        settings.tap("Save name")
        // Any state other than DataLoaded, or another name, gives null, so waitFor polls until the
        // saved name comes back.
        waitFor { (settings.viewModel.dataState.value as? LoginViewModel.ScreenState.DataLoaded)?.name?.takeIf { it == "Cara" } }

        settings.tap("Add an e-mail address")
        assertEquals(AddEmailActivity::class.java.name, nextStarted().component!!.className)

        settings.tap("Log out")
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        // The session's logout, as the drawer's: the trip is gone from the device.
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // Counted on the IO dispatcher; zero means the logout removed the trip.
        assertEquals(0, runBlocking(Dispatchers.IO) { graph.database.itineraryDao().count() })
    }

    /**
     * The same label-to-field walk as above, as an extension on any Activity so it also works on
     * the add-email screen.
     */
    private fun Activity.type(label: String, text: String) = generateSequence(Screens.node(this, label)) { it.parent }
        .first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    @Test
    fun addEmailFromTheSettingsSendsACodeRefusesAnEmptyOrWrongOneAndAddsTheAddress() {
        val settings = settings("erin@example.com")
        settings.tap("Add an e-mail address")
        val add = open(nextStarted()).get()
        add.type("E-mail", "erin.work@example.com")
        // Settings' light texts and buttons on the dark background, at both steps.
        assertTrue(listOf("Enter the e-mail address to add to your account.", "erin.work@example.com", "Send code").all { add.contrastOf(it) >= 4.5 })
        Screens.tap(add, "Send code")
        val code = waitFor { Regex("\"to\":\"erin.work@example.com\",\"kind\":\"code\",\"content\":\"(\\d+)\"").find(standInState())?.groupValues?.get(1) }
        // Verify with no code typed yet must give the invalid-code toast.
        Screens.tap(add, "Verify")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == add.getString(StyleIds.INVALID_CODE_ERROR) } }
        assertTrue(add.contrastOf("Verify") >= 4.5)
        // Without the reset, the earlier toast would already satisfy the next wait.
        ShadowToast.reset()
        // The wrong code is always different from the real one: for a real 000000 it types 111111,
        // otherwise 000000.
        add.type("Code", if (code == "000000") "111111" else "000000")
        Screens.tap(add, "Verify")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == add.getString(StyleIds.INVALID_CODE_ERROR) } }
        add.type("Code", code)
        Screens.tap(add, "Verify")
        // takeIf gives null until the screen is finishing.
        waitFor { add.isFinishing.takeIf { it } }
        assertTrue(standInState().contains("\"emails\":[\"erin@example.com\",\"erin.work@example.com\"]"))
        // Looks up the new address on the settings screen underneath.
        settings.node("erin.work@example.com")
    }

    @Test
    fun removingTheAccountOpensLoginOnlyWhenTheServerAgrees() {
        val settings = settings("keeper@example.com")
        settings.node("keeper@example.com")
        settings.tap("Remove account")
        // The server refuses the removal, and the screen shows the fm_storm message as a toast.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == settings.getString(StyleIds.fm_storm) } }
        // Nothing was started, so login was not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(standInState().contains("keeper@example.com"))

        // A second account is signed in, and the same settings screen then shows it.
        Screens.signIn("dan@example.com")
        settings.node("dan@example.com")
        settings.tap("Remove account")
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        // This time the server removed the account from its state.
        assertTrue(!standInState().contains("dan@example.com"))
    }

    @Test
    fun theStaysDetailsFormOpensAgainFromTheSettings() {
        // The account's stay logins carry the stay's details, which the settings offer to edit.
        val home = Screens.loginToStay("SEAVIEW", "Ann Lee", "ann@example.com").get()
        Screens.signIn("ivy@example.com")
        // Uses settingsFrom because the stay login takes the place of the passcode login that
        // settings performs.
        settingsFrom(home).tap("Edit your details")
        val form = open(nextStarted()).get()
        assertTrue(form is LoginActivity)
        // Waits until the form's name field is shown.
        waitFor { form.findViewById<EditText>(R.id.loginFormNameEditText)?.takeIf { it.isShown } }
    }
}
