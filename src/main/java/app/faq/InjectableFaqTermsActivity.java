/*
 * Wires Hilt dependency injection into the FAQ/terms activity, which extends BaseActivity. The
 * constructor registers a context-available listener that calls injectActivity. That method casts
 * the lazily built component to FaqTermsAboutInjector and hands it this activity cast to
 * FaqTermsAboutActivity. onCreate then takes the manager's SavedStateHandleHolder and seeds it
 * with view-model extras, and onDestroy clears it.
 */
package app.faq;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.base.BaseActivity;

import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity;

public abstract class InjectableFaqTermsActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in getComponentManager hands other threads a fully
     * built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public SavedStateHandleHolder lifecycleHolder;
    /**
     * Set before injecting, so later listener callbacks skip injection.
     */
    public boolean injected = false;

    public InjectableFaqTermsActivity() {
        super();
        // Registered here so injection runs as soon as a context exists, ahead of subclass code
        // that reads injected fields.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void attachComponent() {
        // Skipped unless the application implements GeneratedComponentManager; lifecycleHolder then stays null, which
        // onDestroy checks for.
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager manager = getComponentManager();
            lifecycleHolder = manager.getSavedStateHandleHolder();
            // Extras are supplied only while the holder reports invalid; a valid holder keeps what
            // it has.
            if (lifecycleHolder.isInvalid()) {
                lifecycleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which it can fall back on for view models
        // Hilt does not build.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked check skips locking once a manager exists. The second check inside the lock
        // stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; the default builds a manager bound to this activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless the component implements FaqTermsAboutInjector.
            FaqTermsAboutInjector injector = (FaqTermsAboutInjector) generatedComponent();
            // The explicit cast still checks that this object really is a FaqTermsAboutActivity.
            FaqTermsAboutActivity activity = (FaqTermsAboutActivity) UnsafeCasts.unsafeCast(this);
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
        if (lifecycleHolder != null) {
            // Releases the holder's saved state once the activity is destroyed.
            lifecycleHolder.clear();
        }
    }
}
