/*
 * Sets up one-time injection for a features activity. The constructor passes T a callback whose
 * a(Context) calls performInjection, which casts d() to FeaturesActivityInjector and
 * ok.d_2.a(this) to FeaturesActivity. The lk.a_2 manager is created lazily under componentLock and
 * used by d() and by injectIfNeeded in onCreate, whose stored holder gets a() in onDestroy.
 */
package app.features;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.base.BaseActivity;

import lk.g_2;

import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity;

public abstract class BaseFeaturesActivity extends BaseActivity implements ok.b_2 {

    public final Object componentLock;
    /**
     * Volatile, so the unlocked check in getComponentManager sees a fully built manager.
     */
    public volatile lk.a_2 componentManager;
    public g_2 componentHolder;
    /**
     * Set before injecting, so the callback can run performInjection more than once without
     * repeating it.
     */
    public boolean injected;

    public BaseFeaturesActivity() {
        this.componentLock = new Object();
        this.injected = false;
        setupInjection();
    }

    private void setupInjection() {
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                BaseFeaturesActivity.this.performInjection();
            }
        });
    }

    private void injectIfNeeded() {
        // When the application is not an ok.b_2, componentHolder stays null and onDestroy skips
        // it.
        if (getApplication() instanceof ok.b_2) {
            g_2 holder = getComponentManager().b();
            this.componentHolder = holder;
            // Only when holder.b() is true does the holder receive g().
            if (holder.b()) {
                this.componentHolder.c(g());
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

    public final lk.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called by getComponentManager at most once per instance, inside the lock.
     */
    public lk.a_2 createComponentManager() {
        return new lk.a_2(this);
    }

    public void performInjection() {
        if (!injected) {
            // The flag comes first; the casts throw ClassCastException unless the objects have the
            // expected types.
            injected = true;
            ((FeaturesActivityInjector) d()).inject((FeaturesActivity) ok.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.componentHolder != null) {
            this.componentHolder.a();
        }
    }
}
