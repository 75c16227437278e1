/*
 * Abstract application-level component with an empty body. Everything it offers comes from the
 * long list of interfaces it implements. These cover injectors for routing, sync, network,
 * controls, map type, review, route, map controls, FAQ, POI, map, item, itinerary, home,
 * navigation, overlay, screen, onboarding, inbox, message detail, flights, places, tasks,
 * documents, settings, start activity, URL and tracking. They also include writer, renderer and
 * icon transformer types. Because the class declares no members, every method a caller can reach
 * on it is declared by one of those interfaces.
 */
package app.base2;

import controls.ControlsInjector;
import documents.DocumentsInjector;
import app.faq.FaqTermsAboutInjector;
import flights.FlightsMyInjector;
import home.HomeInjector;
import inbox.FilterWriter;
import inbox.InboxInjector;
import inbox.MessageDetailInjector;
import item.ItemInjector;
import item.ItemWriter;
import itinerary.ItineraryViewModelInjector;
import map.MapInjector;
import mapcontrols.MapControlsInjector;
import mapcontrols.ViewInjector;
import maptype.IconTransformer;
import maptype.MapTypeControlsInjector;
import maptype.ViewRenderer;
import media.MediaWriter;
import navigation.NavigationInjector;
import onboarding.OnboardingInjector;
import overlay.OverlayInjector;
import places.PlacesAutocompleteInjector;
import poi.PoiInjector;
import network.NetworkInjector;
import review.ReviewInjector;
import route.RouteInjector;
import router.RouterInjector;
import screen.ScreenInjector;
import app.settings.injection.SettingsInjector;
import app.start.StartActivityInjector;
import sync.SyncInjector;
import tasks.TaskMgrInjector;
import tracking.TrackingEventInjector;
import tracking.TrackingInjector;
import url.UrlInjector;

public abstract class AppComponent implements gk.a_2, kk.a_2.a_3, kk.e_2, lk.f_2.a_2, ok.a_2, RouterInjector, SyncInjector, NetworkInjector, ControlsInjector, MapTypeControlsInjector, IconTransformer, ViewRenderer, ReviewInjector, RouteInjector, MapControlsInjector, ViewInjector, FaqTermsAboutInjector, PoiInjector, MapInjector, ItemInjector, ItemWriter, ItineraryViewModelInjector, HomeInjector, NavigationInjector, OverlayInjector, ScreenInjector, OnboardingInjector, InboxInjector, MessageDetailInjector, FilterWriter, FlightsMyInjector, PlacesAutocompleteInjector, TaskMgrInjector, MediaWriter, DocumentsInjector, SettingsInjector, StartActivityInjector, UrlInjector, TrackingEventInjector, TrackingInjector {
}
