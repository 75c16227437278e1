/*
 * Gives a PDF viewer activity Hilt member injection. A context-available listener registered in
 * the constructor triggers a single performInjection, which casts the generated component to
 * PdfViewerActivityInjector and this to PdfViewerActivity. generatedComponent, the view model
 * factory and the onCreate step all reach one ActivityComponentManager, built lazily under
 * componentLock. The saved-state holder taken in onCreate is cleared in onDestroy.
 */
package app.document;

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

import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;

public abstract class BasePdfViewerActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Lock used only for the double-checked creation of componentManager.
     */
    public final Object componentLock;
    public SavedStateHandleHolder componentHolder;
    /**
     * Volatile, so threads taking the unlocked fast path see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Flipped before injection runs, making later listener callbacks no-ops.
     */
    public boolean injected;

    public BasePdfViewerActivity() {
        this.componentLock = new Object();
        this.injected = false;
        setupInjection();
    }

    private void setupInjection() {
        // Runs performInjection as soon as the activity's context is available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BasePdfViewerActivity.this.performInjection();
            }
        });
    }

    private void injectIfNeeded() {
        // Only when the application implements GeneratedComponentManager; otherwise componentHolder remains null for
        // onDestroy.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.componentHolder = holder;
            if (holder.isInvalid()) {
                // An invalid holder is handed the activity's default view model creation extras; a
                // valid one is left as is.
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
            // Delegates to Hilt's DefaultViewModelFactories, passing the superclass factory as the
            // fallback.
            return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }

    public final ActivityComponentManager getComponentManager() {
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
     * Invoked by getComponentManager at most once per instance, under componentLock.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void performInjection() {
        if (!injected) {
            // Setting the flag first means a second call skips injection; the cast throws
            // ClassCastException unless this instance is a PdfViewerActivity.
            injected = true;
            ((PdfViewerActivityInjector) generatedComponent()).inject((PdfViewerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity is set up before the holder is fetched.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the holder step, so clearing is conditional.
        if (this.componentHolder != null) {
            this.componentHolder.clear();
        }
    }
}
