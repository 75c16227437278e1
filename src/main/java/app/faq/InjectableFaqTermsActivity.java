package app.faq;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.base.BaseActivity;

import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity;

public abstract class InjectableFaqTermsActivity extends BaseActivity implements ok.b_2 {
    public volatile lk.a_2 componentManager;
    public final Object lock = new Object();
    public lk.g_2 lifecycleHolder;
    public boolean injected = false;

    public InjectableFaqTermsActivity() {
        super();
        // The callback runs injectActivity; the injected flag makes every call after the first do
        // nothing.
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

    private void attachComponent() {
        // Skipped unless the application implements ok.b_2; lifecycleHolder then stays null, which
        // onDestroy checks for.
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
     * Double-checked locking creates the manager at most once, and the volatile field makes it
     * visible to other threads.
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
            // Set before injecting so a second call does nothing. The flag is not locked.
            injected = true;
            FaqTermsAboutInjector injector = (FaqTermsAboutInjector) d();
            // Throws ClassCastException unless this instance is a FaqTermsAboutActivity.
            FaqTermsAboutActivity activity = (FaqTermsAboutActivity) ok.d_2.a(this);
            injector.injectFaqTermsAbout(activity);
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
        // Null when attachComponent skipped the holder.
        if (lifecycleHolder != null) {
            lifecycleHolder.a();
        }
    }
}
