package app.settings.injection;

import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity;

/**
 * Cast target for the object d() returns in SettingsBaseActivity.
 */
public interface SettingsInjector {

    void inject(SettingsActivity settingsActivity);

}
