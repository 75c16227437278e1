/*
 * Abstract core component with an empty body. It gathers the sync, fragment, inbox, trip, POI,
 * home, detail and directory injector and writer interfaces, so its whole contract is those
 * interfaces' methods.
 */
package app.base2;

import controls.CoreFragmentWriter;
import detail.DetailComponentInjector;
import app.directories.injection.DirectoryFragmentInjector;
import home.HomeFragmentInjector;
import maptype.CoreInboxInjector;
import maptype.CoreTripWriter;
import maptype.CoreWriter;
import network.CoreFragmentInjector;
import poi.PoiFragmentInjector;
import sync.CoreSyncInjector;

public abstract class CoreComponent implements gk.c_2, kk.a_2.b_2, ok.a_2, CoreSyncInjector, CoreFragmentInjector, CoreFragmentWriter, CoreInboxInjector, CoreWriter, CoreTripWriter, PoiFragmentInjector, HomeFragmentInjector, DetailComponentInjector, DirectoryFragmentInjector {
}
