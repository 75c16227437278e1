/*
 * Shows a scrolling list of the items the activity-shared itinerary view model holds for one
 * position, which newInstance passes in through the fragment arguments. The binding exists only
 * between onCreateView and onDestroyView, and onViewCreated builds the adapter, adds spacing and
 * fills the list once.
 */
package app.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.ListBinding
import app.resources.Dimens
import app.ui.itinerary.ActivitiesListAdapter
import app.ui.itinerary.ItemSpacingDecoration
import base.BaseFragment
import itinerary.ItineraryViewModel

class ItemListFragment : BaseFragment() {

    /**
     * Set only while the view exists. It is cleared in onDestroyView so the fragment does not keep
     * the old view hierarchy.
     */
    private var _binding: ListBinding? = null
    private val viewModel by activityViewModels<ItineraryViewModel>()
    private lateinit var itemAdapter: ActivitiesListAdapter

    /**
     * Read once, on first use. It is -1 when there are no arguments or the key is missing.
     */
    private val position by lazy {
        arguments?.getInt("param_position", -1) ?: -1
    }

    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemAdapter = ActivitiesListAdapter(viewModel)
        val spacingDecoration = ItemSpacingDecoration(requireActivity(), Dimens.itemSpacing)
        binding.recyclerView.apply {
            addItemDecoration(spacingDecoration)
            adapter = itemAdapter
        }
        // With no items for this position the adapter stays attached but empty. The third value is
        // the map's size, or -1 while the map has no value.
        val items = viewModel.getItemsForPosition(position) ?: return
        itemAdapter.setItems(items, position, viewModel.mapLiveData.value?.size ?: -1)
    }

    companion object {
        fun newInstance(itemPosition: Int): ItemListFragment {
            val fragment = ItemListFragment()

            val args = Bundle()
            args.putInt("param_position", itemPosition)
            fragment.arguments = args

            return fragment
        }
    }
}
