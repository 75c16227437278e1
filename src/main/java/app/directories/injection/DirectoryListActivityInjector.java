package app.directories.injection;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryListActivity;

/**
 * The object from generatedComponent() is cast to this; a mismatch throws ClassCastException.
 */
public interface DirectoryListActivityInjector {
  void inject(DirectoryListActivity unsafeCastedActivity);
}
