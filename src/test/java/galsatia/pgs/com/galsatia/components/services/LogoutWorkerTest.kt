/*
 * Ends a real server session through the app's WorkManager and LogoutWorker. Unlike the other test
 * classes, it uses the plain Robolectric runner and starts its own StandInBackend once per class.
 * It also points the app's networking at that backend through a system property before any
 * application is created. The test signs in through NetworkModule's auth repository and saves the
 * key. It then enqueues the logout and polls WorkManager by tag until the work finishes or twenty
 * seconds pass. Last, it expects the same key to be refused with a 401.
 */
package galsatia.pgs.com.galsatia.components.services

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.auth.NetworkingProvider
import app.network.di.NetworkModule
import credentials.Credentials
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.login.SignInOption
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.ApiKeyStore
import stubs.backend.StandInBackend
import java.nio.file.Path

/** The app's WorkManager runs the logout worker, built by the app's factory, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogoutWorkerTest {

    @Test
    fun logoutWorkerEndsTheSessionOnTheServer() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        // WorkManager keeps its instance in a static field; an earlier test's app must not own it.
        val config = app.workManagerConfiguration
        // The task executor wraps the configuration's own executor, so the work runs the same way
        // it would in the app.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // Mode 0 is Context.MODE_PRIVATE; the keys live in a preferences file separate from the
        // ones the application itself uses.
        val keys = ApiKeyStore(app.getSharedPreferences("test_keys", 0))
        val auth = NetworkModule(keys).authRepository
        runBlocking {
            // The token returned by authenticate is saved so that later calls, and the logout,
            // send it.
            keys.saveApiKey(auth.authenticate(Credentials(idToken = "stub:ada@example.com"), SignInOption.Google("google", "Google", "app")).token)
            // A successful fetch here is the baseline that the 401 after logout is compared
            // against.
            auth.fetchAccountInfo()
        }

        LogoutWorker.enqueueLogout(app, keys.getApiKey()!!, null)
        val workManager = WorkManager.getInstance(app)
        val deadline = System.currentTimeMillis() + 20_000
        var state: WorkInfo.State? = null
        // Each pass idles the main looper to run posted callbacks, then sleeps 50 ms so
        // WorkManager's threads can progress, then reads the state again. singleOrNull gives null
        // while no work, or more than one, carries the tag, so the loop keeps going.
        while (state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            state = workManager.getWorkInfosByTag(LogoutWorker::class.java.name).get().singleOrNull()?.state
        }
        // FAILED and CANCELLED also count as finished and end the loop, but only SUCCEEDED passes
        // here; a timeout leaves null or an unfinished state.
        assertEquals(WorkInfo.State.SUCCEEDED, state)

        // The same repository and key are reused, so the 401 shows that the server dropped the
        // session rather than the client losing its key.
        try {
            runBlocking { auth.fetchAccountInfo() }
            fail("the session must be gone after the logout work")
        } catch (e: GalsatiaApiException) {
            assertEquals(401, e.status)
        }
    }

    companion object {
        private lateinit var backend: StandInBackend

        // The app builds its network module when it starts, so the base URL is set before that.
        @BeforeClass @JvmStatic
        fun startBackend() {
            // The backend is given port 0 and the port it actually uses is read back from port()
            // to build the base URL.
            backend = StandInBackend(Path.of("stubs/backend/data"), 0).apply { start() }
            System.setProperty(NetworkingProvider.BASE_URL_PROPERTY, "http://localhost:${backend.port()}/")
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            // The property is cleared after stopping, so later test classes do not point at a
            // server that is gone.
            backend.stop()
            System.clearProperty(NetworkingProvider.BASE_URL_PROPERTY)
        }
    }
}
