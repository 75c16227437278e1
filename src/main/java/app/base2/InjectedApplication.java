/*
 * Application base that injects itself once at startup from an app-wide component. componentHolder
 * supplies that component, which DaggerAppComponent builds with an ApplicationContextModule
 * wrapping this application. onCreate calls injectIfNeeded, which casts the component to
 * AppInjector and passes this object in as a BaseApp. All of this happens before super.onCreate
 * runs.
 */
package app.base2;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

public abstract class InjectedApplication extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        // builds the application-level component on first use
        @Override
        public Object get() {
            return DaggerAppComponent.builder().applicationModule(new ApplicationContextModule(InjectedApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentHolder() {
        return this.componentHolder;
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before injecting, so later calls skip injection even if the inject
            // call throws.
            this.injected = true;
            ((AppInjector) generatedComponent()).inject((BaseApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
