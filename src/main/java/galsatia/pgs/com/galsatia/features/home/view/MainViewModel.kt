package galsatia.pgs.com.galsatia.features.home.view

import carousel.CarouselItinerary
import com.appex.galsatia.R
import itinerary.ItineraryData
import java.net.HttpURLConnection
import model.MenuButton
import request.ItineraryRequest
import common.Event
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu

class MainViewModel {

    /**
     * Wraps the three loaded sources together with an itinerary already known when the combiner is
     * created.
     */
    private class ItineraryCombiner(
        private val itineraryData: ItineraryData
    ) : (Triple<Pair<List<MenuButton>, Boolean>, List<CarouselItinerary>, Boolean>) -> LoadItineraryData {

        override fun invoke(sources: Triple<Pair<List<MenuButton>, Boolean>, List<CarouselItinerary>, Boolean>): LoadItineraryData =
            LoadItineraryData(itineraryData, sources.first, sources.second, sources.third)
    }

    // Posts the itinerary data only when it carries items and the handler is not silent
    class ItineraryItemsHandler(
        private val silent: Boolean,
        private val viewModel: MainViewModel
    ) : (ItineraryData) -> Unit {

        override fun invoke(itineraryData: ItineraryData) {
            handleItems(itineraryData)
        }

        fun handleItems(itineraryData: ItineraryData) {
            val items = itineraryData.items
            // A null item list counts as empty, so nothing is posted.
            if (!items.isNullOrEmpty() && !silent) {
                viewModel.itineraryItemsEvents.p(Event(itineraryData))
            }
        }
    }

    class ItineraryResultHandler(
        private val request: ItineraryRequest,
        private val viewModel: MainViewModel,
        private val sendToken: Boolean
    ) : (ItineraryData) -> Unit {

        override fun invoke(result: ItineraryData) {
            handleResult(result)
        }

        fun handleResult(result: ItineraryData) {
            // Results for another itinerary only count when their API id matches the request
            val itineraryId = result.itinerary.id
            // A matching local id is accepted at once. Otherwise only API itineraries pass, and
            // only when the API ids match. Two null API ids count as a match.
            if (itineraryId != request.itineraryId) {
                if (result.itinerary.isFromApi) {
                    val itineraryApiId = result.apiItinerary?.id
                    if (itineraryApiId != request.apiItineraryId) {
                        return
                    }
                } else {
                    return
                }
            }
            if (request.isSuccessful) {
                // The token is sent once per login, and newlyLogged is cleared even when sendToken
                // is false.
                if (viewModel.newlyLogged) {
                    if (sendToken) {
                        viewModel.sendFirebaseTokenFor(result.itinerary)
                    }
                    viewModel.newlyLogged = false
                }
                viewModel.modalEvents.p(Event(ModalItem.ItineraryLoaded(result)))

                // A successful request triggers a fresh itinerary load with the same token
                // setting.
                viewModel.loadItinerary(sendToken = sendToken)
            } else {
                viewModel.errorEvents.p(
                    Event(
                        when (request.statusCode) {
                            // 404 and 410 get the not-recognised message; other codes get a null
                            // message id. The exception text is the status code, e.g. "500".
                            HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_GONE -> R.string.error_itinerary_not_recognised
                            else -> null
                        } to Exception(request.statusCode.toString())
                    )
                )
            }
        }
    }

    private class ItineraryLoadHandler(
        private val fromCache: Boolean,
        private val viewModel: MainViewModel,
        private val sendToken: Boolean
    ) : (LoadItineraryData) -> Unit {

        override fun invoke(loaded: LoadItineraryData) {
            handleLoaded(loaded)
        }

        fun handleLoaded(loaded: LoadItineraryData) {
            val itineraryData = loaded.itineraryData
            val buttonsData = loaded.buttonsData
            val carouselItineraries = loaded.carouselItineraries
            val askedForBackgroundLocationPermission = loaded.askedForBackgroundLocationPermission

            // Only loads from cache set the active itinerary id and send the token here.
            if (fromCache) {
                viewModel.galsatiaRepository.setActiveItineraryId(itineraryData.itinerary.id)

                if (sendToken) {
                    viewModel.sendFirebaseTokenFor(itineraryData.itinerary)
                }
            }
            viewModel.checkItineraryChangedFor(fromCache, itineraryData)

            val bottomMenu = viewModel.buildBottomMenu(itineraryData, buttonsData)

            // The carousel is shown only for a non-empty list; shouldAnimate from a DB upgrade
            // applies only without it.
            val mainData = if (carouselItineraries.isNotEmpty()) {
                viewModel.bottomMenuState.onCarouselShown()
                MainItineraryData(
                    itineraryData,
                    bottomMenu,
                    carouselItineraries,
                    hasCarousel = true,
                    hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                    askedForBackgroundLocationPermission = askedForBackgroundLocationPermission
                )
            } else {
                viewModel.bottomMenuState.onCarouselHidden()
                MainItineraryData(
                    itineraryData,
                    bottomMenu,
                    shouldAnimate = viewModel.isDbUpgrade,
                    hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                    askedForBackgroundLocationPermission = askedForBackgroundLocationPermission
                )
            }
            viewModel.mainItinerary.p(mainData)

            viewModel.emitReturnEventFor()
        }
    }

    object NoOpConsumer : (Unit) -> Unit {
        /**
         * invoke just delegates to a no-op, so this can be passed wherever a callback is required.
         */
        override fun invoke(p1: Unit) {
            accept(p1)
        }

        fun accept(unit: Unit) {
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            run()
        }

        fun run() {
        }
    }

    class OnboardingDismissAction(
        private val menu: BottomMenu,
        private val viewModel: MainViewModel
    ) : () -> Unit {

        override fun invoke() {
            dismissOnboarding()
        }

        /**
         * Dismissal both detaches the menu's scroll listener and records that onboarding was
         * shown.
         */
        fun dismissOnboarding() {
            menu.setOnboardingScrollListener(null)
            viewModel.galsatiaRepository.markOnboardingShown()
        }
    }
}
