/*
 * DirectoryDetailsActivityBase.inject casts its component to this type and then calls inject.
 */
package app.directories.injection;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity;

public interface DirectoryDetailsActivityInjector {
  void inject(DirectoryDetailsActivity unsafeCastedActivity);
}
