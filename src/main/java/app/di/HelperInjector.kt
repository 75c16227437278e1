package app.di

import galsatia.pgs.com.galsatia.helpers.ItineraryHelper

/** The entry point through which the legacy database helper gets its fields from the graph. */
interface HelperInjector {
    fun inject(helper: ItineraryHelper)
}
