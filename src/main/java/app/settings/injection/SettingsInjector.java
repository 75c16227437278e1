package app.settings.injection;

import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity;

/**
 * Cast target for the object generatedComponent() returns in SettingsBaseActivity.
 */
public interface SettingsInjector {

    void inject(SettingsActivity settingsActivity);

}
