package galsatia.pgs.com.galsatia.components.webview

import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rule the downloads follow for the stand-in's expiring file links (their Expires is in seconds). */
@RunWith(StandInRunner::class)
class LinkExpiryTest {

    @Test
    fun aLinkIsExpiredPastOrWithinAMinuteOfItsExpiresAndNeverWithoutOne() {
        val now = System.currentTimeMillis() / 1000
        val link = "http://alps.localhost/files/11/hut-etiquette.html"
        assertEquals(
            listOf(true, true, false, false),
            listOf("$link?Expires=${now - 1}", "$link?Expires=${now + 30}", "$link?Expires=${now + 3600}", link).map(::isLinkExpired),
        )
    }
}
