package settings

import android.content.pm.ApplicationInfo
import galsatia.pgs.com.galsatia.components.base.app.BaseApp

/** Whether the app runs as a debuggable build, where pushes show their debug toasts. */
class DebugSettings private constructor() {

    fun isDebugEnabled(): Boolean = BaseApp.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        private val instance = DebugSettings()

        fun getInstance(): DebugSettings = instance
    }
}
