package app.document;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.base.BaseActivity;

import lk.g_2;

import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;

public abstract class BasePdfViewerActivity extends BaseActivity implements ok.b_2 {

    public final Object componentLock;
    public g_2 componentHolder;
    public volatile lk.a_2 componentManager;

    public boolean injected;

    public BasePdfViewerActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Runs in the constructor so the injection callback is registered before onCreate; the
        // callback only calls performInjection.
        setupInjection();
    }

    private void setupInjection() {
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                BasePdfViewerActivity.this.performInjection();
            }
        });
    }

    private void injectIfNeeded() {
        // Only when the application implements ok.b_2; otherwise componentHolder remains null for
        // onDestroy.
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
        // Double-checked locking: volatile publishes the finished manager, and the lock keeps two
        // threads from creating two.
        if (componentManager == null) {
            synchronized (componentLock) {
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

    public void performInjection() {
        // Guard flag: a repeated callback must not inject the activity a second time.
        if (!injected) {
            injected = true;
            ((PdfViewerActivityInjector) d()).inject((PdfViewerActivity) ok.d_2.a(this));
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
        // Stays null if onCreate skipped the holder lookup.
        if (this.componentHolder != null) {
            this.componentHolder.a();
        }
    }
}
