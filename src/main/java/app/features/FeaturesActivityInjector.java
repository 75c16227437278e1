/*
 * Declares injection of a FeaturesActivity instance, implemented by the generated component.
 */
package app.features;

import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity;

public interface FeaturesActivityInjector {
    void inject(FeaturesActivity activity);
}
