package app.document;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.base.BaseActivity2;

import lk.g_2;

import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;

public abstract class BaseDocumentsActivity extends BaseActivity2 implements ok.b_2 {

    public final Object componentLock = new Object();
    public volatile lk.a_2 componentManager;
    public g_2 componentHolder;

    public boolean injected = false;

    public BaseDocumentsActivity() {
        super();
        // Registered from the constructor, so the callback exists before onCreate runs; it only
        // calls performInjection.
        setupInjection();
    }

    private void setupInjection() {
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                BaseDocumentsActivity.this.performInjection();
            }
        });
    }

    private void injectActivity() {
        // Skipped when the application does not implement ok.b_2; componentHolder then stays null.
        if (getApplication() instanceof ok.b_2) {
            g_2 holder = getComponentManager().b();
            this.componentHolder = holder;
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
        // Double-checked locking: the volatile field makes the unlocked read safe, and the lock
        // ensures one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = injectIfNeeded();
                }
            }
        }
        return componentManager;
    }

    public lk.a_2 injectIfNeeded() {
        return new lk.a_2(this);
    }

    public void performInjection() {
        // The flag makes injection run at most once, however often the callback fires.
        if (!injected) {
            injected = true;
            ((DocumentsActivityInjector) d()).inject((DocumentsActivity) ok.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the holder lookup, so there is nothing to release.
        if (this.componentHolder != null) {
            this.componentHolder.a();
        }
    }

}
