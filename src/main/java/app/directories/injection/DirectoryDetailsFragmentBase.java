/*
 * Wires Hilt member injection into VideoDirectoryFragment on top of DirectoryBaseFragment. On
 * attach, initContext wraps the host context once. inject then builds a FragmentComponentManager,
 * casts its component to DirectoryDetailsFragmentInjector and fills the fragment's members.
 * getContext and the layout inflater both hand out wrapped contexts, and view models come from a
 * factory wrapped by DefaultViewModelFactories.
 */
package app.directories.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.pgs.com.galsatia.features.directories.directory.view.VideoDirectoryFragment;

public abstract class DirectoryDetailsFragmentBase<VB extends ViewBinding> extends DirectoryBaseFragment<VB> implements GeneratedComponentManager<Object>  {
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Built on first attach and then reused. onAttach compares its activity with any later host.
   */
  public ContextWrapper contextWrapper;

  /**
   * Once true, getContext() keeps returning the wrapper even after super.getContext() becomes null.
   */
  public boolean contextInjected;

  private void initContext() {
    if (contextWrapper == null) {
      // Only the first call builds the wrapper, from whatever super.getContext() returns at that
      // moment. Later calls leave both the wrapper and contextInjected unchanged.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and contextInjected false, this returns null rather than wrapping null.
    // Otherwise it returns the same wrapper every time.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses the context from FragmentComponentManager.createContextWrapper, so inflated
    // views don't get the raw inflater's context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Double-checked locking so the manager is created only once.
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Runs member injection on the first call only.
  public void inject() {
    if (!injected) {
      // Set before the injector call, so a throwing call is not retried. The cast to
      // VideoDirectoryFragment throws ClassCastException for any other subclass.
      injected = true;
      ((DirectoryDetailsFragmentInjector) generatedComponent()).inject((VideoDirectoryFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // The first attach passes because wrapper is null. A later attach to a different activity
    // fails this check, since the wrapper stays bound to the first host.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    // AndroidX's onAttach(Context) also calls onAttach(Activity) when the host is an activity, so
    // these two calls can repeat. The null check in initContext and the injected flag turn the
    // repeat into a no-op.
    inject();
  }
}
