/*
 * Immutable value holding three visibility flags, with value-based equals, hashCode and toString.
 */
package systembars;

public final class BarsConfig {
    public final boolean actionBar;
    public final boolean navigationBar;
    public final boolean statusBar;

    /**
     * The parameters come in the order statusBar, actionBar, navigationBar, which differs from the
     * order of the field declarations.
     */
    public BarsConfig(boolean statusBar, boolean actionBar, boolean navigationBar) {
        this.statusBar = statusBar;
        this.actionBar = actionBar;
        this.navigationBar = navigationBar;
    }

    public final boolean getActionBar() {
        return this.actionBar;
    }

    public final boolean getNavigationBar() {
        return this.navigationBar;
    }

    public final boolean getStatusBar() {
        return this.statusBar;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BarsConfig)) {
                return false;
            }
            BarsConfig it = (BarsConfig) other;
            if (this.statusBar != it.statusBar || this.actionBar != it.actionBar || this.navigationBar != it.navigationBar) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For statusBar true, actionBar
        // false and navigationBar true, the result is ((1231*31+1237)*31)+1231 = 1222569.
        return (((Boolean.hashCode(this.statusBar) * 31) + Boolean.hashCode(this.actionBar)) * 31) + Boolean.hashCode(this.navigationBar);
    }

    public String toString() {
        return "BarsConfig(statusBar=" + this.statusBar + ", actionBar=" + this.actionBar + ", navigationBar=" + this.navigationBar + ")";
    }
}
