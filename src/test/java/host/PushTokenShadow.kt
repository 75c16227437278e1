package host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * The device's push token, which Firebase gets from Google's servers (unreachable, and no FirebaseApp,
 * in the sandbox): a shadow of FirebaseMessaging giving [TOKEN], for a test that names it with
 * `@Config(shadows = [PushTokenShadow::class], instrumentedPackages = ["com.google.firebase.messaging"])`.
 */
@Implements(FirebaseMessaging::class)
class PushTokenShadow {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        const val TOKEN = "device-token-7"

        /**
         * An instance made without its constructors (which need a FirebaseApp); it gets its shadow as
         * Robolectric gives one to an object whose constructor starts.
         */
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging {
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val messaging = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseMessaging::class.java) as FirebaseMessaging
            ReflectionHelpers.callInstanceMethod<Any>(messaging, "\$\$robo\$init")
            return messaging
        }
    }
}
