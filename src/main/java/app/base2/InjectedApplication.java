package app.base2;

import android.app.Application;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

public abstract class InjectedApplication extends Application implements ok.b_2 {
    public boolean injected = false;
    public final lk.d_2 componentHolder = new lk.d_2(new lk.e_2() {
        // builds the application-level component on first use
        @Override
        public Object get() {
            return DaggerAppComponent.builder().applicationModule(new mk.a_2(InjectedApplication.this)).build();
        }
    });

    public final lk.d_2 getComponentHolder() {
        return this.componentHolder;
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call does not inject a second
            // time.
            this.injected = true;
            ((AppInjector) d()).inject((BaseApp) ok.d_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return getComponentHolder().d();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the BaseApp fields are already set when the
        // base lifecycle starts.
        injectIfNeeded();
        super.onCreate();
    }
}
