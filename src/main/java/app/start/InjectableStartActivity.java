package app.start;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import galsatia.pgs.com.galsatia.features.start.StartActivity;

public abstract class InjectableStartActivity extends j.b_2 implements ok.b_2 {
    public volatile lk.a_2 componentManager;
    public final Object lock = new Object();
    public lk.g_2 lifecycleHolder;
    public boolean injected = false;

    public InjectableStartActivity() {
        super();
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    /**
     * Skipped unless the application implements ok.b_2, leaving lifecycleHolder null for
     * onDestroy's check.
     */
    private void attachComponent() {
        if (getApplication() instanceof ok.b_2) {
            lk.a_2 manager = getComponentManager();
            lifecycleHolder = manager.b();
            if (lifecycleHolder.b()) {
                lifecycleHolder.c(g());
            }
        }
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public g1_2.c_2 f() {
        return kk.a_2.a(this, super.f());
    }

    /**
     * Double-checked locking over a volatile field, so createComponentManager runs at most once.
     */
    public final lk.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public lk.a_2 createComponentManager() {
        return new lk.a_2(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set first so repeated callback invocations inject only once. There is no lock.
            injected = true;
            StartActivityInjector injector = (StartActivityInjector) d();
            // Throws ClassCastException unless this instance is a StartActivity.
            StartActivity activity = (StartActivity) ok.d_2.a(this);
            injector.injectStartActivity(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if attachComponent never assigned it.
        if (lifecycleHolder != null) {
            lifecycleHolder.a();
        }
    }
}
