/*
 * Connects ImagePreviewActivity to Hilt's activity-scoped injection. A context-available listener,
 * registered in the constructor, calls injectActivity, which casts the generated component to
 * ImagePreviewInjector and injects once. The component comes from an ActivityComponentManager
 * built lazily under double-checked locking. During onCreate the activity also takes the
 * component's SavedStateHandleHolder, seeding it with creation extras when invalid, and clears it
 * in onDestroy.
 */
package app.journal.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity;

public abstract class ImagePreviewBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Null until the first getComponent call. The volatile read makes the unlocked fast path in
     * getComponent see a fully built manager.
     */
    public volatile ActivityComponentManager component;

    /**
     * Lock object used only inside getComponent.
     */
    public final Object lock = new Object();

    /**
     * Turns later injectActivity calls into no-ops once the first one has started.
     */
    public boolean injected = false;

    /**
     * Filled in by attachDelegate during onCreate and released in onDestroy.
     */
    public SavedStateHandleHolder delegate;

    // REGION INITIALIZATION

    public ImagePreviewBaseActivity() {
        super();
        registerContextListener();
    }
    // END REGION INITIALIZATION

    // REGION DELEGATE / IMPLEMENTATIONS

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(Context context) {
                // The listener's only job is the one-time injection; the context argument is not
                // used.
                injectActivity();
            }
        });
    }

    private void attachDelegate() {
        // When the application is not a GeneratedComponentManager, delegate stays null; onDestroy checks for that.
        if (getApplication() instanceof GeneratedComponentManager) {
            delegate = getComponent().getSavedStateHandleHolder();
            // Extras are supplied only when the holder says it is invalid, so an already valid
            // holder is left untouched.
            if (delegate.isInvalid()) {
                delegate.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // Every call goes through getComponent, which builds the manager on first use.
        return getComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt as the delegate, so view models are created
        // through Hilt's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponent() {
        // First check avoids locking once the manager exists. Second check, inside the lock,
        // ensures only one thread calls createComponent.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public ActivityComponentManager createComponent() {
        // Subclasses may override this to supply a different manager.
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // The flag is raised before injecting, so even a throwing inject is not attempted
            // again. The casts require the component to implement ImagePreviewInjector and this
            // object to be an ImagePreviewActivity.
            injected = true;
            ((ImagePreviewInjector) generatedComponent()).inject((ImagePreviewActivity) UnsafeCasts.unsafeCast(this));
        }
    }
    // END REGION DELEGATE / IMPLEMENTATIONS

    // REGION LIFECYCLE
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // attachDelegate runs after the superclass onCreate has returned.
        attachDelegate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy only clears the holder when attachDelegate actually stored one.
        if (delegate != null) {
            delegate.clear();
        }
    }
    // END REGION LIFECYCLE
}
