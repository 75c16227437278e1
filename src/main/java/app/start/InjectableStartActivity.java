/*
 * Wires Hilt dependency injection into the start screen, which extends AppCompatActivity directly.
 * Construction registers a listener that runs injectActivity once a context exists. That method
 * obtains the component from a lazily created, thread-safe ActivityComponentManager and injects
 * this activity through StartActivityInjector. onCreate links the manager's SavedStateHandleHolder
 * and fills in missing view-model extras, and onDestroy clears that holder.
 */
package app.start;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import galsatia.pgs.com.galsatia.features.start.StartActivity;

public abstract class InjectableStartActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile makes the manager written under the lock visible to threads that read it without
     * locking.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public SavedStateHandleHolder lifecycleHolder;
    /**
     * Guards injectActivity so a repeated context callback does not inject twice.
     */
    public boolean injected = false;

    public InjectableStartActivity() {
        super();
        // Injection is deferred to the context-available callback, because the component cannot be
        // built before a context is available.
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

    /**
     * Skipped unless the application implements GeneratedComponentManager, leaving lifecycleHolder null for
     * onDestroy's check.
     */
    private void attachComponent() {
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager manager = getComponentManager();
            lifecycleHolder = manager.getSavedStateHandleHolder();
            // Only an invalid holder receives extras, so existing holder state is not overwritten.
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
        // Lets Hilt supply view models while delegating the rest to the inherited factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the outer check avoids the lock after first creation, and the
        // inner one stops concurrent callers from creating duplicates.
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
     * Subclasses may override this to supply another manager; the default binds one to this
     * activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            injected = true;
            // The component must implement StartActivityInjector or this cast fails.
            StartActivityInjector injector = (StartActivityInjector) generatedComponent();
            // Succeeds only when the runtime object is a StartActivity.
            StartActivity activity = (StartActivity) UnsafeCasts.unsafeCast(this);
            injector.injectStartActivity(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, by which point the context callback has already injected.
        attachComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHolder != null) {
            // Drops saved-state data tied to this activity instance.
            lifecycleHolder.clear();
        }
    }
}
