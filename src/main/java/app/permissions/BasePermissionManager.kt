/*
 * Runs one permission flow at a time for a subclass. performRequest locks the shared mutex, stores
 * the tag, the callbacks and the starting state, then calls the subclass's checkPermission. That
 * method either launches the registered launcher, or ends the flow with grant or cancel. Both run
 * their callback and release the lock. Each launcher result advances the state and calls
 * checkPermission again, so the flow loops until grant or cancel is reached.
 */
package app.permissions

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

@Suppress("TooManyFunctions")
abstract class BasePermissionManager constructor(
    protected val context: Context,
    private val mutex: PermissionMutex
) {
    /**
     * These lateinit fields are set only by performRequest, so reading them before a request
     * starts throws UninitializedPropertyAccessException.
     */
    protected lateinit var permissionTag: String
    private lateinit var permissionResult: ActivityResultLauncher<Array<String>>
    protected lateinit var activity: ComponentActivity
    private lateinit var onCancelled: () -> Unit
    private lateinit var onPermissionGranted: () -> Unit

    /**
     * Subclasses read this to choose their next step, and handleResult advances it after each
     * launcher result.
     */
    protected lateinit var state: PermissionState

    // Registered when the manager is created; null if the context is not a ComponentActivity
    private val permissionLauncher = (context as? ComponentActivity)?.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { handleResult(it) }

    private fun handleResult(result: Map<String, Boolean>) {
        // The state is advanced before the recheck, so the next checkPermission pass sees the step
        // after the one that launched the request. An empty result cancels the request.
        state = state.nextState()
        if (result.isNotEmpty()) {
            checkPermission()
        } else {
            cancel()
        }
    }

    /**
     * Calls [checkPermission]
     */
    suspend fun performRequest(
        permissionTag: String,
        state: PermissionState,
        onCancelled: () -> Unit = { },
        onPermissionGranted: () -> Unit = { }
    ) {
        // Both returns happen before the lock is taken, so neither callback runs and the mutex is
        // left untouched.
        permissionResult = permissionLauncher ?: return
        activity = this.context as? ComponentActivity ?: return

        // Suspends until whoever holds this mutex calls grant or cancel.
        mutex.acquireLock()

        this.permissionTag = permissionTag
        this.onCancelled = onCancelled
        this.onPermissionGranted = onPermissionGranted

        this.state = state

        // An exception from the first check becomes a cancel, so the callback still runs and the
        // lock is released.
        try {
            checkPermission()
        } catch (e: Exception) {
            cancel()
        }
    }

    abstract fun checkPermission()

    protected fun requestPermission(request: String) {
        permissionResult.launch(arrayOf(request))
    }

    protected fun requestPermissions(request: Array<String>) {
        permissionResult.launch(request)
    }

    /**
     * Each flow should end in exactly one cancel or grant, because a second unlock of an unlocked
     * Mutex throws IllegalStateException.
     */
    protected fun cancel() {
        onCancelled()
        mutex.releaseLock()
    }

    protected fun grant() {
        onPermissionGranted()
        mutex.releaseLock()
    }
}
