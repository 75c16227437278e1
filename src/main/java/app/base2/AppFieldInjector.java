/*
 * Static setters that write dependencies directly into BaseApp's fields: the Firebase manager,
 * device registrar, preference DataStore and Gson instance. Each setter assigns exactly one field
 * and does no checks, so a null argument is stored as given.
 */
package app.base2;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.auth.DeviceRegistrar;
import com.google.gson.Gson;
import galsatia.pgs.com.galsatia.components.base.app.BaseApp;
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager;

public abstract class AppFieldInjector {

    public static void setTracker(BaseApp baseApp, FirebaseManager tracker) {
        baseApp.firebaseManager = tracker;
    }

    public static void setNotificationManager(BaseApp baseApp, DeviceRegistrar notificationManager) {
        baseApp.deviceRegistrar = notificationManager;
    }

    public static void setStore(BaseApp baseApp, DataStore<Preferences> store) {
        baseApp.preferenceStore = store;
    }

    public static void setSession(BaseApp baseApp, Gson session) {
        baseApp.gson = session;
    }
}
