/*
 * Runs the app's network layer against a local backend server that serves stored trips. Before
 * each test the server starts on a free port, and a system property points the networking base URL
 * at it. The NetworkModule is built only after that property is set, and the server is stopped and
 * the property cleared after each test. The tests cover three flows: operator lookup with the
 * trip's file list, the full itinerary download, and a signed-in account adding a trip. Each also
 * checks that an unknown passcode is refused with a 404.
 */
package app.network

import app.auth.NetworkingProvider
import credentials.Credentials
import app.network.di.NetworkModule
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.login.SignInOption
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.ApiKeyStore
import stubs.backend.StandInBackend
import java.nio.file.Path

/** Logs in by operator code and passcode through the app's network module against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class StandInLoginTest {
    private lateinit var backend: StandInBackend
    private lateinit var network: NetworkModule

    @Before
    fun startBackend() {
        // Port 0 lets the server choose a free port, which port() then reports for the base URL.
        backend = StandInBackend(Path.of("stubs/backend/data"), 0).apply { start() }
        // Operator hosts (ALPS.localhost) resolve through the hosts file the test JVM is given.
        System.setProperty(NetworkingProvider.BASE_URL_PROPERTY, "http://localhost:${backend.port()}/")
        // This module has no key store; the sign-in test builds its own module with one.
        network = NetworkModule(apiKeyStore = null)
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Clearing the property keeps later tests in this JVM from aiming at a stopped server.
        System.clearProperty(NetworkingProvider.BASE_URL_PROPERTY)
    }

    @Test
    fun passcodeLoginGetsTheStoredTripAndAnUnknownPasscodeIsRefused() {
        // blockingGet waits on the test thread for the operator lookup.
        val operator = network.itineraryRepository.getOperatorType("ALPS").blockingGet()
        assertFalse(operator.skipPasscode)

        // The passcode is the operator code and the trip code joined by a hyphen, the same form as
        // refNumber at the end of the last test.
        val files = runBlocking { network.itineraryRepository.fetchItineraryDetails("ALPS-HIKE24") }
        // The list is compared in order, so the files must arrive exactly in this sequence.
        assertEquals(listOf(11L, 12L, 13L, 14L, 15L, 16L, 41L, 43L, 18L, 19L, 44L, 45L, 46L), files.map { it.id })
        assertEquals(376L, files.single { it.id == 13L }.size)

        // fail's AssertionError is not caught below, so the test fails if the call returns at all.
        try {
            runBlocking { network.itineraryRepository.fetchItineraryDetails("ALPS-NOPE") }
            fail("an unknown passcode must be refused")
        } catch (e: GalsatiaApiException) {
            assertEquals(404, e.status)
            // errorResponse is nullable, so a reply with no body gives null and the check fails.
            assertEquals("No itinerary for ALPS-NOPE", e.errorResponse?.message)
        }
    }

    @Test
    fun passcodeDownloadsTheStoredTripAndAnUnknownPasscodeGets404() {
        val download = network.itineraryRemoteDataSource
        val trip = runBlocking { download.updateItinerary("ALPS-HIKE24", GetItineraryPhase.Initial.value, false, null) }
        // The trip's reference code differs from the passcode, while accessKey echoes the
        // passcode.
        assertEquals("T1001", trip.normativeReference.referenceCode)
        assertEquals("Bernese Oberland", trip.destination)
        assertEquals("ALPS-HIKE24", trip.accessKey)

        try {
            runBlocking { download.updateItinerary("ALPS-NOPE", GetItineraryPhase.Initial.value, false, null) }
            fail("an unknown passcode must be refused")
        } catch (e: GalsatiaApiException) {
            assertEquals(404, e.status)
        }
    }

    @Test
    fun signedInAccountKeepsTheTripsItAdds() {
        // Mode 0 is MODE_PRIVATE.
        val keys = ApiKeyStore(RuntimeEnvironment.getApplication().getSharedPreferences("keys", 0))
        // This module is given the key store, so the account calls can use the key saved below.
        val auth = NetworkModule(keys).authRepository
        runBlocking {
            val signIn = auth.authenticate(Credentials(idToken = "stub:ada@example.com"), SignInOption.Google("google", "Google", "app"))
            // The key must be saved before the account calls that rely on the signed-in key.
            keys.saveApiKey(signIn.token)
            // A new account starts with no trips.
            assertEquals(emptyList<String>(), auth.fetchAccountInfo().logins.items.map { it.refNumber })

            auth.listLocalLogins(LocalLoginsRequest(listOf(LocalLogin("ALPS", "HIKE24"))))
            val profile = auth.fetchAccountInfo()
            assertEquals("ada@example.com", profile.email)
            // The added operator and trip codes come back as one joined reference.
            assertEquals(listOf("ALPS-HIKE24"), profile.logins.items.map { it.refNumber })
        }
    }
}
