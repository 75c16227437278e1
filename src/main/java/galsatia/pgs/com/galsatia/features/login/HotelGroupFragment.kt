/*
 * Shows hotel groups from the shared LoginViewModel in a list and lets the user pick one from a
 * dialog of their labels. onCreateView wires the selector, retry, continue and skip buttons.
 * onViewCreated attaches the adapter, observes the hotel list and web URL events, and then asks
 * the view model to load groups, so each new view triggers a fresh load.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.booking.HotelGroupAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import bindings.HotelGroupBinding
import decoration.SpacingItemDecoration
import res.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import events.EventObserver
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class HotelGroupFragment : Fragment() {
    private var _binding: HotelGroupBinding? = null
    val binding: HotelGroupBinding
        get() = _binding!!
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HotelGroupBinding.inflate(layoutInflater, container, false)
        binding.hotelGroupSelector.setOnClickListener { showHotelGroupDialog() }
        binding.hotelGroupRetryButton.apply {
            if (resources.getBoolean(R.bool.hotel_group_retry_enabled)) {
                setOnClickListener { viewModel.loadHotelGroups() }
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout when the
                // resource flag turns retry off.
                visibility = View.INVISIBLE
            }
        }
        // Continuing asks which hotel to continue with; skipping goes on to the code entry.
        binding.hotelGroupContinueButton.setOnClickListener { showHotelGroupDialog() }
        binding.hotelGroupFooter.skipButton.setOnClickListener { viewModel.onDrawerLoginSelected() }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every onViewCreated, so each new view gets its own adapter and spacing
        // decoration.
        val adapter = HotelGroupAdapter(viewModel)
        binding.hotelGroupList.adapter = adapter
        binding.hotelGroupList.addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.hotel_group_list_spacing))
        viewModel.getHotels().observe(viewLifecycleOwner) {
            adapter.submitList(it.hotels)
        }
        viewModel.getWebUrl().observe(viewLifecycleOwner, EventObserver { url: String ->
            if (url.isBlank().not()) {
                openUrl(requireContext(), url)
            }
        })
        viewModel.loadHotelGroups()
    }

    fun showHotelGroupDialog() {
        // Nothing is shown while the hotel LiveData has no value or its hotels list is null.
        viewModel.getHotels().value?.hotels?.let { hotels ->
            val names = hotels.map { it.label }.toTypedArray()
            MaterialAlertDialogBuilder(requireContext())
                .setItems(
                    names
                ) { dialog, index ->
                    hotels.getOrNull(index)?.run {
                        viewModel.selectLoginChoice(operatorCode, referenceCode, type)
                        dialog.dismiss()
                    }
                }
                .show()
        }
    }
}
