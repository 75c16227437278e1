package host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.auth.NetworkingProvider
import java.io.File
import java.nio.file.Path
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.backend.StandInBackend
import java.lang.reflect.Method
import java.net.URL
import org.junit.runners.model.FrameworkMethod
import org.robolectric.internal.bytecode.Sandbox

/**
 * The host's part of the run command: it starts the stand-in backend (stubs/backend) and points the
 * app's base-URL setting at it, launches the manifest's launcher activity under Robolectric with
 * the app's own Application class, takes the steps given in the system property
 * `steps` (separated by `;`):
 *   type:VIEW_ID=TEXT   type into the view with that id
 *   tap:VIEW_ID         tap the view with that id
 *   tap:"TEXT"          tap the view, list row, Compose node or dialog button showing that text
 *   back                press Back
 *   location:LAT,LON    the device is at LAT,LON, with the location permission granted
 * and after the start and each step prints the current screen (activity, visible texts with their
 * view ids) and writes a PNG of it to target/screens/. It starts the activities the app starts.
 * Run it with: mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='...'
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [PlayServicesShadow::class, FusedLocationShadow::class], instrumentedPackages = ["com.google.android.gms.common", "com.google.android.gms.location"])
class AppRunner {
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun run() {
        Screens.prepareNativeBuffers()
        steps()
    }

    private fun steps() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        start(launch)
        settle()
        show("start")
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            when {
                step == "back" -> current().onBackPressedDispatcherOrFinish()
                step.startsWith("type:") -> {
                    val (id, text) = step.removePrefix("type:").split('=', limit = 2)
                    (findById(id) as? EditText ?: error("no text field $id")).setText(text)
                }
                step.startsWith("tap:\"") -> tapText(step.removePrefix("tap:\"").removeSuffix("\""))
                step.startsWith("location:") -> {
                    val (lat, lon) = step.removePrefix("location:").split(',').map { it.toDouble() }
                    shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
                }
                step.startsWith("tap:") -> (findById(step.removePrefix("tap:")) ?: error("no view ${step.removePrefix("tap:")}")).performClick()
                else -> error("unknown step: $step")
            }
            settle()
            show(step)
        }
    }

    private fun current(): Activity = stack.last().get()

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    /**
     * Runs the main looper, drops the activities that finished and starts those the app started,
     * until nothing has been started for half a second (work on background threads posts back).
     */
    private fun settle() {
        var quiet = 0
        repeat(200) {
            if (quiet == 60) return
            // The app's clock moves on with the steps, so its animations (the home's intro, a drawer opening) play out.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            while (stack.isNotEmpty() && stack.last().get().isFinishing) {
                stack.removeLast().pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
            }
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started == null) {
                quiet++
                Thread.sleep(50)
                return@repeat
            }
            quiet = 0
            if (started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
            } else {
                stack.lastOrNull()?.pause()?.stop()
            }
            start(started)
        }
    }

    private fun Activity.onBackPressedDispatcherOrFinish() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
    }

    private fun roots(): List<View> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(current().window.decorView, dialog?.window?.decorView)
    }

    private fun views(root: View): Sequence<View> = sequence {
        if (root.visibility != View.VISIBLE) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    private fun findById(name: String): View? = roots().asReversed().flatMap { views(it) }.firstOrNull { idName(it) == name }

    private fun semantics(root: View): List<SemanticsNode> =
        views(root).filterIsInstance<AndroidComposeView>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        for (child in node.children) yieldAll(nodes(child))
    }

    private fun textOf(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text

    private fun tapText(text: String) {
        for (root in roots().asReversed()) {
            views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }?.let { view ->
                var target: View? = view
                while (target != null && !target.isClickable) {
                    (target.parent as? AdapterView<*>)?.let { list -> // a row of a list: the list's item click
                        val position = list.getPositionForView(target)
                        list.performItemClick(target, position, list.getItemIdAtPosition(position))
                        return
                    }
                    target = target.parent as? View
                }
                (target ?: view).performClick()
                return
            }
            semantics(root).firstOrNull { textOf(it) == text }?.let { node ->
                var target: SemanticsNode? = node
                while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
                target?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: error("\"$text\" is not tappable")
                return
            }
        }
        error("no view shows \"$text\"")
    }

    private fun show(step: String) {
        val activity = current()
        println("== after $step: ${activity.javaClass.name}")
        for (root in roots()) {
            views(root).filterIsInstance<TextView>().filter { it.text.isNotEmpty() || it is EditText }
                .forEach { println("  [${idName(it)}] ${it.text}") }
            semantics(root).mapNotNull { textOf(it) }.filter { it.isNotEmpty() }.forEach { println("  [compose] $it") }
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { d ->
            val canvas = Canvas(bitmap)
            canvas.translate(((decor.width - d.width) / 2).toFloat(), ((decor.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        val file = File("target/screens/%02d.png".format(shot++))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen: ${file.path}")
    }
}
