/*
 * Declares four factory methods, each producing a DirectoryBottomSheetFragment from an int, a
 * double or a BaseDirectoryFragment.
 */
package values;

import directory.BaseDirectoryFragment;

public interface ValueFactoryA {
    DirectoryBottomSheetFragment fromInt(int i);

    DirectoryBottomSheetFragment fromSource(BaseDirectoryFragment baseDirectoryFragment);

    DirectoryBottomSheetFragment fromStream(BaseDirectoryFragment baseDirectoryFragment);

    DirectoryBottomSheetFragment fromDouble(double d);
}
