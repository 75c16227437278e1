/*
 * Wires Hilt member injection into a documents activity. The constructor registers a listener that
 * calls performInjection once a context is available, and performInjection hands this instance, as
 * a DocumentsActivity, to the generated component. The component manager behind generatedComponent
 * is created lazily under componentLock and shared by injection, the view model factory and
 * onCreate's saved-state step. onDestroy clears whatever holder onCreate stored.
 */
package app.document;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;

public abstract class BaseDocumentsActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Lock for the double-checked creation in getComponentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Volatile, so the unsynchronized null check sees a fully published manager.
     */
    public volatile ActivityComponentManager componentManager;
    public SavedStateHandleHolder componentHolder;

    /**
     * Guards performInjection so the component injects this activity at most once.
     */
    public boolean injected = false;

    public BaseDocumentsActivity() {
        super();
        setupInjection();
    }

    private void setupInjection() {
        // The listener fires when the context becomes available, so injection needs no explicit
        // call from subclasses.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseDocumentsActivity.this.performInjection();
            }
        });
    }

    private void injectActivity() {
        // Skipped when the application does not implement GeneratedComponentManager; componentHolder then stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.componentHolder = holder;
            if (holder.isInvalid()) {
                // Only a holder reporting itself invalid receives the activity's default view
                // model creation extras.
                this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory through Hilt's DefaultViewModelFactories for this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = injectIfNeeded();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called by getComponentManager at most once per instance, inside the locked section.
     */
    public ActivityComponentManager injectIfNeeded() {
        return new ActivityComponentManager(this);
    }

    public void performInjection() {
        if (!injected) {
            // The flag is set before injecting, so a repeat call does nothing; the next cast
            // throws ClassCastException unless the runtime instance is a DocumentsActivity.
            injected = true;
            ((DocumentsActivityInjector) generatedComponent()).inject((DocumentsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the saved-state holder only after super.onCreate has run; onDestroy clears it
        // only if this step stored one.
        injectActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.componentHolder != null) {
            this.componentHolder.clear();
        }
    }

}
