package app.base2;

import android.app.NotificationManager;

import analytics.Tracker;
import storage.PreferenceStore;
import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

public abstract class AppFieldInjector {

    /**
     * Each setter writes one BaseApp field whose name may differ, for example tracker into
     * firebaseManager and session into gson.
     */
    public static void setTracker(BaseApp baseApp, Tracker tracker) {
        baseApp.firebaseManager = tracker;
    }

    public static void setNotificationManager(BaseApp baseApp, NotificationManager notificationManager) {
        baseApp.deviceRegistrar = notificationManager;
    }

    public static void setStore(BaseApp baseApp, PreferenceStore store) {
        baseApp.preferenceStore = store;
    }

    public static void setSession(BaseApp baseApp, q5.a_2 session) {
        baseApp.gson = session;
    }
}
