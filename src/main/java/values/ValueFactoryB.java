/*
 * Declares seven factory methods that produce a ValueResult from a boolean, a double, an int or a
 * BaseDirectoryFragment; fromBoolean and fromFlag share one signature.
 */
package values;

import directory.BaseDirectoryFragment;

public interface ValueFactoryB {
    ValueResult fromBoolean(boolean value);

    ValueResult fromDecimal(double d);

    ValueResult fromSink(BaseDirectoryFragment baseDirectoryFragment);

    ValueResult fromFlag(boolean value);

    ValueResult fromProvider(BaseDirectoryFragment baseDirectoryFragment);

    ValueResult fromCount(int i);

    ValueResult fromEmitter(BaseDirectoryFragment baseDirectoryFragment);
}
