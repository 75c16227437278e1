/*
 * Holds an immutable pair of flags, whether a permission is granted and whether a rationale
 * applies, with value equality, hashing and text.
 */
package app.permissions;

public final class PermissionData {

    public final boolean granted;
    public final boolean rationale;

    public PermissionData(boolean granted, boolean rationale) {
        this.granted = granted;
        this.rationale = rationale;
    }

    public final boolean getGranted() {
        return granted;
    }

    public final boolean getRationale() {
        return rationale;
    }

    /** Lets Kotlin callers destructure it as (granted, rationale). */
    public final boolean component1() {
        return granted;
    }

    public final boolean component2() {
        return rationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PermissionData)) {
            return false;
        }
        PermissionData that = (PermissionData) o;
        // Both flags must match; identity is not required.
        return this.granted == that.granted && this.rationale == that.rationale;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to 1231
        // * 31 + 1237 = 39398.
        return (Boolean.hashCode(granted) * 31) + Boolean.hashCode(rationale);
    }

    @Override
    public String toString() {
        return "PermissionData(granted=" + granted + ", rationale=" + rationale + ")";
    }
}
