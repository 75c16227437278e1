/*
 * Wires Hilt member injection into DirectoryDetailsActivity. The constructor registers a context
 * listener that calls inject. inject builds the ActivityComponentManager on first use, casts its
 * component to DirectoryDetailsActivityInjector and lets it fill the activity's members. onCreate
 * takes a SavedStateHandleHolder from the same manager and onDestroy clears it. View models come
 * from a factory wrapped by DefaultViewModelFactories.
 */
package app.directories.injection;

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

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity;

public abstract class DirectoryDetailsActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so a thread that reads a non-null manager outside the lock also sees it fully built.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder componentHolder;

  public boolean injected = false;

  public DirectoryDetailsActivityBase() {
    // Registered in the constructor, so injection is triggered when the context becomes available
    // rather than by a later explicit call.
    addOnContextAvailableListener();
  }

  private void addOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initComponent() {
    // Skipped when the application is not a GeneratedComponentManager. componentHolder then stays
    // null, which onDestroy allows.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.componentHolder = getComponentManager().getSavedStateHandleHolder();
      if (this.componentHolder.isInvalid()) {
        // Extras are supplied only when the holder reports itself invalid; otherwise its current
        // extras stay as they are.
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
    // Passes the superclass factory through DefaultViewModelFactories, so this activity's view
    // models are created through Hilt.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Double-checked locking so the manager is created only once.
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

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Runs member injection on the first call only.
  public void inject() {
    if (!injected) {
      // Set before the injector call, so a call that throws is not retried. The casts of the
      // component and of this throw ClassCastException on a type mismatch.
      injected = true;
      ((DirectoryDetailsActivityInjector) generatedComponent()).inject((DirectoryDetailsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (componentHolder != null) {
      // Runs after super.onDestroy, and only if initComponent assigned a holder.
      componentHolder.clear();
    }
  }
}
