package host

import app.auth.NetworkingProvider
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import stubs.backend.StandInBackend
import java.lang.reflect.Method
import java.net.URL
import java.nio.file.Path

/**
 * Runs a test against the stand-in backend (stubs/backend), started before the app's Application.
 * Robolectric's native graphics take the system fonts from the first "fonts/" folder on the class
 * path, and the app has a package of that name; while the runner sets up the test, the fonts
 * folder is looked up in the jars first.
 */
class StandInRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var backend: StandInBackend? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The stand-in backend, on a free port of 127.0.0.1, starts before the Application, so the
        // network module that BaseApp builds reads the base-URL setting pointing at it.
        backend = StandInBackend(Path.of("stubs/backend/data"), 0).apply { start() }
        System.setProperty(NetworkingProvider.BASE_URL_PROPERTY, "http://localhost:${backend!!.port()}/")
        // WorkManager keeps its instance, FileProvider the file roots of the first app that shared, and
        // EventBus its default bus (whose main-thread poster may still wait on a message of the last
        // test's looper) in static fields, which the sandbox keeps from test to test: each test's
        // Application has its own.
        val workManager = sandbox.robolectricClassLoader.loadClass("androidx.work.impl.WorkManagerImpl")
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) workManager.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        val fileProvider = sandbox.robolectricClassLoader.loadClass("androidx.core.content.FileProvider")
        (fileProvider.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        sandbox.robolectricClassLoader.loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
        val thread = Thread.currentThread()
        val loader = thread.contextClassLoader
        thread.contextClassLoader = object : ClassLoader(loader) {
            override fun getResource(name: String): URL? =
                if (name == "fonts/") loader.getResources(name).toList().firstOrNull { it.protocol == "jar" }
                else super.getResource(name)
        }
        // Work that a finished test's app left running may still have posted to the main looper (a
        // toast of that app): it is dropped before this test's app is set up.
        sandbox.robolectricClassLoader.loadClass("org.robolectric.shadows.ShadowPausedLooper").getMethod("resetLoopers").invoke(null)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            thread.contextClassLoader = loader
        }
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // What the finished test's app still posts to the main looper (a dialog's fragment, the
        // end of a call on another thread) runs while that app is there, and not in the next test's
        // setup, which runs the main looper before its own app exists.
        val looper = bootstrappedMethod.declaringClass.classLoader.loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper")
        repeat(10) {
            runCatching { looper.invoke(null) }
            Thread.sleep(20)
        }
        super.afterTest(method, bootstrappedMethod)
        backend?.stop()
    }
}
