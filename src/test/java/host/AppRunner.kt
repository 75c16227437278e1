package host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.auth.NetworkingProvider
import com.google.firebase.messaging.FirebaseMessagingService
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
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
 *   type:VIEW_ID=TEXT   type into the view with that id, or the field with that hint or Compose label
 *   tap:VIEW_ID         tap the view with that id
 *   tap:VIEW_ID#N       tap the Nth item (from 1) of the list with that id
 *   tap:"TEXT"          tap the view, list row, Compose node, dialog button or pop-up menu item showing that text or description
 *   swipe:VIEW_ID=WAY   swipe a finger left, right, up or down across the view with that id (down at a list's top pulls to refresh)
 *   back                press Back; on another app on screen, close it with no answer (RESULT_CANCELED)
 *   picture:FILE        the other app on screen answers with the picture file FILE (a path from the worktree), RESULT_OK:
 *                       the photo picker with a content URI reading it, the camera by writing it to EXTRA_OUTPUT
 *   location:LAT,LON    the device is at LAT,LON, with the location permission granted
 *   grant, deny         answer the permission request on screen
 *   offline, online     the device's network goes down or comes up (it starts connected)
 *   restart             close the app's screens and start the launcher again in the same install
 * and after the start and each step prints the current screen (activity, visible texts with their
 * view ids, toasts) and writes a PNG of it to target/screens/. It starts the activities the app
 * starts (one started for a result gives it to the screen under it when it finishes), and prints
 * what the app sends to other apps (one started for a result stays on screen until answered).
 * Steps act on what is shown: views on screen, and a disabled one prints so and does nothing.
 * When the app's last screen closes, the run prints that the app closed and ends.
 * Run it with: mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='...'
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [PlayServicesShadow::class, FusedLocationShadow::class, PushTokenShadow::class],
    instrumentedPackages = ["com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.messaging"])
class AppRunner {
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private var shot = 0
    private var toasts = 0
    /** The permission requests on screen, with the activity that asked (paused under the request), waiting for a grant or a deny. */
    private val asked = ArrayDeque<Pair<ActivityController<out Activity>, Intent>>()
    /** The other app on screen that the app started for a result (a photo picker, the camera), with the activity waiting for its answer. */
    private var other: Pair<ActivityController<out Activity>, Intent>? = null
    /** The app's own activities started for a result, with the intent that started them (their result goes back to the activity under them). */
    private val forResult = HashMap<ActivityController<out Activity>, Intent>()

    @Test
    fun run() {
        Screens.prepareNativeBuffers()
        steps()
    }

    private fun steps() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        network(true)
        // The device has a camera app, as a phone has (the app looks one up before it asks for a photo).
        val camera = ComponentName("com.android.camera", "com.android.camera.Camera")
        shadowOf(context.packageManager).addActivityIfNotPresent(camera)
        shadowOf(context.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Firebase gives a new install its push token (PushTokenShadow's), handing it to the app's messaging service.
        val messaging = context.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0)!!.serviceInfo.name
        (Robolectric.buildService(Class.forName(messaging).asSubclass(Service::class.java)).create().get() as FirebaseMessagingService).onNewToken(PushTokenShadow.TOKEN)
        start(launch)
        settle()
        show("start")
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            check(other == null || step == "back" || step.startsWith("picture:")) { "another app is on screen: answer it with picture:FILE or back" }
            when {
                step == "back" && other != null -> reply(Activity.RESULT_CANCELED, null)
                step == "back" -> dialog()?.onBackPressed() ?: current().onBackPressedDispatcherOrFinish()
                step == "offline" || step == "online" -> network(step == "online")
                step == "grant" || step == "deny" -> answer(step == "grant")
                step == "restart" -> {
                    while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
                    asked.clear()
                    start(Intent(launch))
                }
                step.startsWith("type:") -> {
                    val (key, text) = step.removePrefix("type:").split('=', limit = 2)
                    type(key.removeSurrounding("\""), text)
                }
                step.startsWith("swipe:") -> {
                    val (id, way) = step.removePrefix("swipe:").split('=', limit = 2)
                    swipe(findById(id) ?: error("no view $id"), way)
                }
                step.startsWith("picture:") -> picture(File(step.removePrefix("picture:")))
                step.startsWith("tap:\"") -> tapText(step.removePrefix("tap:\"").removeSuffix("\""))
                step.startsWith("location:") -> {
                    val (lat, lon) = step.removePrefix("location:").split(',').map { it.toDouble() }
                    shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
                }
                step.startsWith("tap:") && '#' in step -> {
                    val (id, n) = step.removePrefix("tap:").split('#')
                    tapItem(findById(id) ?: error("no list $id"), n.toInt() - 1)
                }
                step.startsWith("tap:") -> click(findById(step.removePrefix("tap:")) ?: error("no view ${step.removePrefix("tap:")}"))
                else -> error("unknown step: $step")
            }
            settle()
            if (stack.isEmpty()) return println("== after $step: the app closed")
            show(step)
        }
    }

    private fun current(): Activity = stack.last().get()

    private fun start(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().also { stack.addLast(it) }
    }

    /** The activity of this app that [intent] starts, or null where it is for another app. */
    private fun ours(intent: Intent): ComponentName? {
        val context = RuntimeEnvironment.getApplication()
        val component = intent.component ?: context.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        return component?.takeIf { it.packageName == context.packageName }
    }

    /** Prints what [intent] sends to another app, and the intents among its extras (a chooser's) likewise. */
    private fun sent(intent: Intent, indent: String = "  ", what: String = "sent to another app") {
        println("$indent$what: ${intent.action} data=${intent.data} type=${intent.type}${intent.clipData?.let { " clip=$it" } ?: ""}")
        val extras = intent.extras ?: return
        for (key in extras.keySet()) {
            val value = extras.get(key)
            if (value is Intent) sent(value, "$indent  ", key) else println("$indent  $key=${(value as? Array<*>)?.toList() ?: value}")
        }
    }

    /** The device's network, connected as on a phone or cut; the system tells the app's network callbacks. */
    private fun network(up: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        if (up) {
            Screens.online()
            Screens.networkComesUp()
        } else {
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
            shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        }
    }

    /** Answers the oldest permission request on screen as the system's dialog does, and the app's permissions follow. */
    private fun answer(grant: Boolean) {
        val (controller, request) = asked.removeFirstOrNull() ?: error("no permission request on screen")
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names) else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*names)
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        if (controller.get().isDestroyed) return // the screen that asked has closed: its result is lost, as on a phone
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        controller.resume()
    }

    /**
     * The other app on screen answers with the picture [file] as it does: the photo picker (a
     * `GET_CONTENT` or `PICK`, or a chooser of one) with a content URI that reads the file, the
     * camera (`IMAGE_CAPTURE`) by writing it to the intent's `EXTRA_OUTPUT`.
     */
    private fun picture(file: File) {
        val request = other?.second ?: error("no other app on screen")
        val asked = request.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: request
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        when (asked.action) {
            Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK -> {
                val uri = Uri.Builder().scheme("content").authority("com.android.providers.media.documents").appendPath("document").appendPath("image:${file.name}").build()
                shadowOf(resolver).registerInputStreamSupplier(uri) { file.inputStream() }
                reply(Activity.RESULT_OK, Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
            MediaStore.ACTION_IMAGE_CAPTURE -> {
                resolver.openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                reply(Activity.RESULT_OK, null)
            }
            else -> error("${asked.action} takes no picture")
        }
    }

    /** The other app on screen closes with [code] and [data], and the activity that started it gets them and comes back. */
    private fun reply(code: Int, data: Intent?) {
        val (controller, request) = other!!
        other = null
        shadowOf(controller.get()).receiveResult(request, code, data)
        controller.restart().resume()
    }

    /** Clicks [view] as a finger's tap does: a disabled view does nothing. */
    private fun click(view: View) {
        if (view.isEnabled) view.performClick() else println("  [${idName(view)}] ${(view as? TextView)?.text ?: ""} is disabled: the tap does nothing")
    }

    /**
     * A finger swiping [way] across [view]: down near one edge, moves over 80% of it in a fifth of a
     * second, rests, up (no fling: a list scrolls by that much, a pager turns one page).
     */
    private fun swipe(view: View, way: String) {
        val (dx, dy) = when (way) { "left" -> -1 to 0; "right" -> 1 to 0; "up" -> 0 to -1; "down" -> 0 to 1; else -> error("no way $way") }
        val time = SystemClock.uptimeMillis()
        for (i in 0..12) {
            val f = (i.coerceAtMost(10) - 5) * 0.08f
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 12 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(time, time + if (i <= 10) i * 20 else 400, action, view.width * (0.5f + dx * f), view.height * (0.5f + dy * f), 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Taps the item at [position] of [list], scrolled to it first. */
    private fun tapItem(list: View, position: Int) {
        when (list) {
            is RecyclerView -> {
                list.scrollToPosition(position)
                val item = Screens.waitFor { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); list.findViewHolderForAdapterPosition(position)?.itemView }
                click(views(item).firstOrNull { it.hasOnClickListeners() } ?: item)
            }
            is AdapterView<*> -> {
                list.setSelection(position)
                val item = Screens.waitFor { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); list.getChildAt(position - list.firstVisiblePosition) }
                list.performItemClick(item, position, list.getItemIdAtPosition(position))
            }
            else -> error("${idName(list)} is no list")
        }
    }

    /** Types into the field with the id, hint or Compose label [key]. */
    private fun type(key: String, text: String) {
        val field = findById(key) as? EditText
            ?: roots().asReversed().flatMap { views(it) }.filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == key && onScreen(it) }
        if (field != null) return if (field.isEnabled) field.setText(text) else println("  [${idName(field)}] is disabled: typing does nothing")
        val node = roots().asReversed().flatMap { semantics(it) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && nodes(n).any { textOf(it) == key } }
            ?: error("no text field $key")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /**
     * Runs the main looper, drops the activities that finished and starts those the app started,
     * until nothing has been started for half a second (work on background threads posts back).
     */
    private fun settle() {
        var quiet = 0
        repeat(200) {
            if (quiet == 60) return
            if (stack.isEmpty()) return // the app closed
            // The app's clock moves on with the steps, so its animations (the home's intro, a drawer opening) play out.
            // Robolectric plays a view's animation without the view's own onAnimationStart and onAnimationEnd, which
            // its drawing calls on a device: they are called when it ends (a pull to refresh's spinner refreshes then).
            val animating = roots().flatMap { views(it) }.mapNotNull { view -> view.animation?.takeUnless { it.hasEnded() }?.let { view to it } }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            for ((view, animation) in animating) if (animation.hasEnded()) listOf("onAnimationStart", "onAnimationEnd").forEach { ReflectionHelpers.callInstanceMethod<Unit>(view, it) }
            // Any activity's shadow gives every activity started, with the request code of one started for a result (-1 for none).
            val shadow = shadowOf(current())
            var closed: ActivityController<out Activity>? = null
            while (stack.isNotEmpty() && stack.last().get().isFinishing) {
                val done = stack.removeLast().pause().stop().destroy().also { closed = it }
                val below = stack.lastOrNull() ?: break
                forResult.remove(done)?.let { shadowOf(below.get()).receiveResult(it, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
                below.restart().resume()
            }
            var next = shadow.nextStartedActivityForResult
            // A screen that asked as it closed (a trip switch's home) leaves its request on screen, over the screen it started.
            while (stack.isEmpty() && next?.intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                asked.addLast(closed!! to next.intent)
                next = shadow.nextStartedActivityForResult
            }
            val started = next?.intent
            if (started == null) {
                quiet++
                Thread.sleep(50)
                return@repeat
            }
            quiet = 0
            if (started.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                asked.addLast(stack.last().pause() to started)
                return@repeat
            }
            if (ours(started) == null) {
                sent(started)
                if (next.requestCode >= 0) other = stack.last().pause().stop() to started
                return@repeat
            }
            if (started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
            } else {
                stack.lastOrNull()?.pause()?.stop()
            }
            val screen = start(Intent(started).setComponent(ours(started)))
            if (next.requestCode >= 0) forResult[screen] = started
        }
    }

    private fun Activity.onBackPressedDispatcherOrFinish() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
    }

    /** The newest dialog showing on the current activity (the dialogs of the activities under it are not on screen). */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === current() }
    }

    /** The pop-up windows (a pop-up menu's) showing on the current activity, newest last. */
    private fun popups(): List<View> = WindowManagerGlobal.getInstance().let { windows -> windows.viewRootNames.map { windows.getRootView(it) } }
        .filter { it.javaClass.name == "android.widget.PopupWindow\$PopupDecorView" && generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === current() } }

    private fun roots(): List<View> {
        val dialog: Dialog? = dialog()
        return listOfNotNull(current().window.decorView, dialog?.window?.decorView) + popups()
    }

    private fun views(root: View): Sequence<View> = sequence {
        if (root.visibility != View.VISIBLE) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    private fun isList(view: View): Boolean = view is RecyclerView || view is AdapterView<*> || view is ScrollView || view is HorizontalScrollView ||
        view is NestedScrollView || view is ViewPager || view is ViewPager2

    /** Whether some of [view] is on screen (a pager's other pages, a scrolled-off row are not). */
    private fun onScreen(view: View): Boolean = view.getGlobalVisibleRect(Rect())

    private fun findById(name: String): View? =
        roots().asReversed().flatMap { views(it) }.firstOrNull { idName(it) == name && onScreen(it) }

    /** The Compose nodes under [root], laid out first as before drawing (a lazy list composes its rows then). */
    private fun semantics(root: View): List<SemanticsNode> = views(root).filterIsInstance<AndroidComposeView>().flatMap {
        AndroidComposeView::class.java.getMethod("measureAndLayout", Boolean::class.java).invoke(it, true)
        nodes(it.semanticsOwner.unmergedRootSemanticsNode)
    }.toList()

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        for (child in node.children) yieldAll(nodes(child))
    }

    private fun textOf(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")

    private fun tapText(text: String) {
        for (root in roots().asReversed()) {
            views(root).firstOrNull { ((it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text) && onScreen(it) }?.let { view ->
                var target: View? = view
                while (target != null && !target.isClickable) {
                    (target.parent as? AdapterView<*>)?.let { list -> // a row of a list: the list's item click
                        val position = list.getPositionForView(target)
                        list.performItemClick(target, position, list.getItemIdAtPosition(position))
                        return
                    }
                    target = target.parent as? View
                }
                click(target ?: view)
                return
            }
            semantics(root).firstOrNull { textOf(it) == text }?.let { node ->
                var target: SemanticsNode? = node
                while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
                if (target?.config?.contains(SemanticsProperties.Disabled) == true) return println("  \"$text\" is disabled: the tap does nothing")
                target?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: error("\"$text\" is not tappable")
                return
            }
        }
        error("no view shows \"$text\"")
    }

    /** Draws the screen: the current activity, and the dialog on it in the middle. */
    private fun frame(): Bitmap {
        val decor = current().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        dialog()?.window?.decorView?.let { d ->
            val canvas = Canvas(bitmap)
            canvas.translate(((decor.width - d.width) / 2).toFloat(), ((decor.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        for (popup in popups()) {
            val canvas = Canvas(bitmap)
            (popup.layoutParams as WindowManager.LayoutParams).let { canvas.translate(it.x.toFloat(), it.y.toFloat()) }
            popup.draw(canvas)
        }
        return bitmap
    }

    private fun show(step: String) {
        val activity = current()
        val bitmap = frame()
        println("== after $step: ${activity.javaClass.name}")
        for (root in roots()) {
            views(root).filterIsInstance<TextView>().filter { (it.text.isNotEmpty() || it is EditText) && onScreen(it) }
                .forEach { println("  [${idName(it)}] ${it.text}") }
            // Lists and pagers, by their ids (one without, by the id of the plain view around it: a swipe there reaches it).
            views(root).filter { it.parent !is ViewPager2 && onScreen(it) && isList(it) }.forEach { list ->
                val named = generateSequence(list) { it.parent as? View }.firstOrNull { idName(it) != "-" } ?: list
                if (named === list || !isList(named)) println("  [${idName(named)}] (${list.javaClass.simpleName})")
            }
            semantics(root).mapNotNull { textOf(it) }.filter { it.isNotEmpty() }.forEach { println("  [compose] $it") }
        }
        val shown = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        shown.drop(toasts).forEach { println("  [toast] ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toasts = shown.size
        asked.forEach { println("  [permission request] ${it.second.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.joinToString()}: grant or deny") }
        other?.let { println("  [other app] ${(it.second.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: it.second).action} on screen: picture:FILE or back") }
        val file = File("target/screens/%02d.png".format(shot++))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen: ${file.path}")
    }
}
