package base

import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.ScreenContext

/**
 * Base of the app's fragments: when a fragment attaches to its screen, the graph sets its injected
 * fields, as it does for the screen.
 */
abstract class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as ScreenContext).graph.inject(this)
    }
}
