/*
 * Defines the injection entry point that InjectableStartActivity calls on its component.
 */
package app.start;

import galsatia.pgs.com.galsatia.features.start.StartActivity;

public interface StartActivityInjector {
    void injectStartActivity(StartActivity activity);
}
