/*
 * DirectoryListFragmentBase.inject casts its component to this type and then calls inject.
 */
package app.directories.injection;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryFragment2;

public interface DirectoryListFragmentInjector {
  void inject(DirectoryFragment2 unsafeCastedFragment);
}
