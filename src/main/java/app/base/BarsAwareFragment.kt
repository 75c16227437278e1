package app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.resources.R

/**
 * Fragment that lets its hosting [BaseActivity] update the bars on its content view.
 */
open class BarsAwareFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view.findViewById<View>(R.id.fragment_container)
        // Nothing is updated if the layout lacks fragment_container or the host isn't a
        // BaseActivity.
        rootView?.let { (activity as? BaseActivity)?.let { it.updateBarsOnView(rootView) } }
    }
}
