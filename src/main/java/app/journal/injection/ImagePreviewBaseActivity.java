package app.journal.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import lk.g_2;

import app.base.BaseActivity;

import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity;

public abstract class ImagePreviewBaseActivity extends BaseActivity implements ok.b_2 {

    public volatile lk.a_2 component;

    public final Object lock = new Object();

    public boolean injected = false;

    public g_2 delegate;

    // REGION INITIALIZATION

    public ImagePreviewBaseActivity() {
        super();
        // Registered from the constructor, before onCreate, so the callback can inject as soon as
        // it fires.
        registerContextListener();
    }
    // END REGION INITIALIZATION

    // REGION DELEGATE / IMPLEMENTATIONS

    private void registerContextListener() {
        T(new f.b_2() {

            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void attachDelegate() {
        // When the application is not an ok.b_2, delegate stays null; onDestroy checks for that.
        if (getApplication() instanceof ok.b_2) {
            delegate = getComponent().b();
            if (delegate.b()) {
                delegate.c(g());
            }
        }
    }

    @Override
    public final Object d() {
        return getComponent().d();
    }

    @Override
    public g1_2.c_2 f() {
        return kk.a_2.a(this, super.f());
    }

    public final lk.a_2 getComponent() {
        // Double-checked locking: volatile makes the unlocked read see a fully built component;
        // the lock lets only one thread create it.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public lk.a_2 createComponent() {
        return new lk.a_2(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set before inject runs, so a repeated callback does not inject twice.
            injected = true;
            ((ImagePreviewInjector) d()).inject((ImagePreviewActivity) ok.d_2.a(this));
        }
    }
    // END REGION DELEGATE / IMPLEMENTATIONS

    // REGION LIFECYCLE
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        attachDelegate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.a();
        }
    }
    // END REGION LIFECYCLE
}
