/*
 * Lists the outcomes a location check can return: finish with a grant flag, show a rationale, or
 * launch a request.
 */
package app.permissions

import java.util.Arrays

sealed interface PermissionRequest {
    /**
     * granted defaults to false, so FinishRequest() means a denial.
     */
    data class FinishRequest(val granted: Boolean = false) : PermissionRequest

    data class RationaleRequest(val rationale: LocationRationale) : PermissionRequest

    /**
     * Data-class equals compares arrays by identity, so these overrides compare contents instead:
     * arrayOf(A, B) equals another arrayOf(A, B), but not arrayOf(B, A).
     */
    data class PermissionsRequest(val permissions: Array<String>) : PermissionRequest {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PermissionsRequest
            return Arrays.equals(permissions, other.permissions)
        }

        override fun hashCode(): Int = Arrays.hashCode(permissions)
    }
}
