/*
 * DirectoryDetailsFragmentBase.inject casts its component to this type and then calls inject.
 */
package app.directories.injection;

import galsatia.pgs.com.galsatia.features.directories.directory.view.VideoDirectoryFragment;

public interface DirectoryDetailsFragmentInjector {
  void inject(VideoDirectoryFragment unsafeCastedFragment);
}
