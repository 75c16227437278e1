/*
 * Turns navigation actions from the home screen into concrete handling: it opens documents, links
 * and weather screens, or shows an alert notice. Each extension function branches on the action's
 * variant and forwards its payload to the matching activity or helper.
 */
package galsatia.com.galsatia.features.home.view

import android.app.Activity
import java.util.ArrayList
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.com.galsatia.features.home.view.HomeContract.Navigation.Action
import galsatia.com.galsatia.features.home.view.HomeContract.Navigation.WeatherAction
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.components.webview.WebUtils
import app.itinerary5.DocumentOpener
import app.sync.ItinerarySyncManager
import app.resources.R
import document.Document
import yw.ClientsDialogNotice

/**
 * Determines what to do when an item was clicked.
 */
fun Action.handleItemAction(activity: Activity, itineraryRepository: ItinerarySyncManager) {
    // Other, Folder and Attachment all open DocumentsActivity with the item. Document instead goes
    // through DocumentOpener with its id, name and the sync manager's refresh interval.
    when (this) {
        is Action.Other -> openDocument(activity, item)
        is Action.Folder -> openDocument(activity, item)
        is Action.Attachment -> openDocument(activity, item)
        is Action.Document -> DocumentOpener.openDocument(
            activity,
            item.id,
            item.name,
            itineraryRepository.refreshIntervalMillis
        )
        is Action.Link -> WebUtils.openUrl(activity, item.url, item.list, item.name)
    }
}

/**
 * Determines what to do when a weather item was clicked.
 */
fun WeatherAction.handleWeatherAction(activity: Activity) {
    // Alert shows a notice built from string resources with a null fourth argument. List copies
    // its items into a java.util.ArrayList before starting WeatherActivity.
    when (this) {
        is WeatherAction.Alert -> ClientsDialogNotice.show(activity.getString(R.string.alert), activity.getString(R.string.alert_msg), activity.getString(
            R.string.ok_upper), null, activity)
        is WeatherAction.Item -> WeatherItemActivity.start(activity, item.location, item.forecast)
        is WeatherAction.List -> WeatherActivity.start(activity, ArrayList(items), selected)
    }
}

/**
 * Shared by three item action variants, so changing it affects all of them.
 */
fun openDocument(activity: Activity, document: Document) {
    DocumentsActivity.start(activity, document)
}
