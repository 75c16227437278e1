package app.directories.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g1_2;

import lk.f_2;

import m9.a_2;

import ok.b_2;
import ok.c_2;
import ok.d_2;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryListFragment;

public abstract class DirectoryListFragmentBase<VB extends a_2> extends DirectoryBaseFragment<VB>
    implements b_2  {
  /**
   * Volatile so the double-checked locking in getComponentManager publishes a fully built manager.
   */
  public volatile f_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public ContextWrapper contextWrapper;

  /**
   * Once true, C() keeps returning the wrapper even after super.C() becomes null.
   */
  public boolean contextInjected;

  private void initContext() {
    // Built only once, so later base contexts do not replace the first wrapper.
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.C(), this);
      contextInjected = hk.a_2.a(super.C());
    }
  }

  @Override
  public Context C() {
    // Null only when there is no base context and none was flagged on the first wrap.
    if (super.C() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater K0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.K0(savedInstanceState);
    // The clone uses the context from f_2.c, so inflated views don't get the raw inflater's
    // context.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object d() {
    return getComponentManager().d();
  }

  @Override
  public g1_2.c_2 f() {
    return kk.a_2.b(this, super.f());
  }

  // Double-checked locking so the manager is created only once.
  public final f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  // Runs member injection on the first call only.
  public void inject() {
    if (!injected) {
      injected = true;
      ((DirectoryListFragmentInjector) d()).inject((DirectoryListFragment) d_2.a(this));
    }
  }

  @Override
  public void x0(Activity activity) {
    super.x0(activity);
    ContextWrapper wrapper = contextWrapper;
    // A second attach must bring the same activity the wrapper already holds. The first attach
    // passes because the wrapper is still null.
    c_2.c(
        wrapper == null || f_2.e(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    // Wrap first, then inject. Both steps are guarded, so calling them again does nothing.
    initContext();
    inject();
  }

  @Override
  public void y0(Context context) {
    super.y0(context);
    // Same steps as the Activity overload. The null check and the flag make repeat calls no-ops.
    initContext();
    inject();
  }
}
