package app.directories.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.base.BaseActivity;

import lk.g_2;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectorySearchActivity;

/**
 * Volatile so the double-checked locking in getComponentManager publishes a fully built manager to
 * other threads.
 */
public abstract class DirectorySearchActivityBase extends BaseActivity implements ok.b_2 {
  public volatile lk.a_2 componentManager;

  public final Object componentLock = new Object();

  public g_2 componentHolder;

  /**
   * Set before injecting, so repeated context callbacks do nothing.
   */
  public boolean injected = false;

  public DirectorySearchActivityBase() {
    // Registered in the constructor so injection runs from the context callback, not from
    // onCreate.
    addOnContextAvailableListener();
  }

  private void addOnContextAvailableListener() {
    T(new f.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initComponent() {
    // Skipped when the application is not an ok.b_2. componentHolder then stays null, which
    // onDestroy allows.
    if (getApplication() instanceof ok.b_2) {
      this.componentHolder = getComponentManager().b();
      if (this.componentHolder.b()) {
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

  // Double-checked locking so the manager is created only once.
  public final lk.a_2 getComponentManager() {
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

  // Runs member injection on the first call only.
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so a failed injection is never retried.
      injected = true;
      ((DirectorySearchActivityInjector) d()).inject((DirectorySearchActivity) ok.d_2.a(this));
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
    // Null when onCreate never ran or initComponent skipped setup.
    if (componentHolder != null) {
      componentHolder.a();
    }
  }
}
