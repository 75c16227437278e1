package galsatia.pgs.com.galsatia.features.journals.view.activity

import app.base.BaseActivity2
import galsatia.pgs.com.galsatia.components.webview.openUrl

/** Base for activities that open journal days and web pages. */
abstract class JournalBaseActivity : BaseActivity2() {

    /**
     * Open the journal activity for [dayPosition].
     */
    fun openJournalDay(dayPosition: Int) {
        // Passes the position on as a day number, so the journal opens the last day not above it.
        JournalActivity.start(this, dayPosition)
    }

    /**
     * Open [webpageUrl] under the given [name].
     */
    fun openWebPage(webpageUrl: String, name: String) {
        // Opens the page with an empty extra list.
        openUrl(this, webpageUrl, listOf(), name)
    }
}
