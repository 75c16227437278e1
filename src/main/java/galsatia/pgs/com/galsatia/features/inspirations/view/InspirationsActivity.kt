/*
 * Shows one inspiration, found by a reference code in the intent, and lets the traveller reach its
 * representative. The start overloads in the companion put the code and two flags into extras.
 * onCreate registers its observers first, then reads the extras back into a BundleData and passes
 * it to the view model's init. From then on the view model drives the screen through live data:
 * the title, a dialog to choose how to make contact, the contact itself and error toasts.
 */
package galsatia.pgs.com.galsatia.features.inspirations.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.binding.NamesBarBinding
import app.resources.LayoutIds
import app.resources.R
import events.EventObserver
import galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel
import galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel.ContactType

/**
 * Shows an inspiration (a trip idea) by its reference code and lets the traveller contact the
 * operator's representative by e-mail or phone.
 */
class InspirationsActivity : BaseActivity() {

    /**
     * Every public entry point ends in the first start overload, so the extras are written in one
     * place only.
     */
    companion object {
        private const val EXTRA_REF_NUMBER = "ref_number"
        private const val EXTRA_IS_CHILD = "IS_CHILD"
        private const val EXTRA_NEWLY_LOGGED = "NEWLY_LOGGED"

        /** Opens the inspiration [refCode]; a child is shown over the current trip. */
        fun start(context: Context, refCode: String, isChild: Boolean = false, newlyLogged: Boolean = false) {
            // Both flags are always written, false when not asked for, so the reader's default of
            // false only applies when the activity is started some other way.
            context.startActivity(Intent(context, InspirationsActivity::class.java).apply {
                putExtra(EXTRA_REF_NUMBER, refCode)
                putExtra(EXTRA_IS_CHILD, isChild)
                putExtra(EXTRA_NEWLY_LOGGED, newlyLogged)
            })
        }

        /** Opens the inspiration just logged in to with an operator code and a passcode. */
        fun start(context: Context, operatorCode: String, passcode: String) =
            start(context, "$operatorCode-$passcode", newlyLogged = true)

        /**
         * openAsMain opens with neither flag set. openPreview does exactly what openAsChild does.
         */
        fun openAsMain(context: Context, refCode: String) = start(context, refCode)

        fun openAsChild(context: Context, refCode: String) = start(context, refCode, isChild = true)

        fun openPreview(context: Context, refCode: String) = openAsChild(context, refCode)
    }

    private val viewModel: InspirationsViewModel by viewModels()
    private lateinit var binding: NamesBarBinding

    /** The inspiration shown, once loaded. */
    val currentInspiration
        get() = viewModel.inspirationLiveData.value?.inspirationRepoData?.dbInspiration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and then bound, so the binding's root becomes the
        // whole content view.
        binding = NamesBarBinding.bind(layoutInflater.inflate(LayoutIds.names_bar, null))
        setContentView(binding.root)

        viewModel.inspirationLiveData.observe(this) { data ->
            binding.include.title.text = data.inspirationRepoData.screenLabel
        }
        // The event's value is a pair, split here into the address or number and the way to use
        // it.
        viewModel.contactLiveData.observe(this, EventObserver { (value, type) -> contact(value, type) })
        // The event carries the inspiration. The chosen button passes its e-mail or phone number
        // back to contactVia with the matching ContactType.
        viewModel.itineraryLiveData.observe(this, EventObserver { inspiration ->
            AlertDialog.Builder(this)
                .setTitle(R.string.inspirations_contact)
                .setPositiveButton(R.string.inspirations_contact_email) { _, _ -> viewModel.contactVia(ContactType.EMAIL, inspiration.contactEmail!!) }
                .setNegativeButton(R.string.inspirations_contact_phone) { _, _ -> viewModel.contactVia(ContactType.PHONE, inspiration.contactPhoneNumber!!) }
                .show()
        })
        viewModel.errors.observe(this, EventObserver { (message, _) -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() })
        binding.actionButton.setOnClickListener { viewModel.contactRepresentative(false) }

        // A missing reference extra becomes an empty string, not null.
        val bundleData = InspirationsViewModel.BundleData(
            intent.getBooleanExtra(EXTRA_IS_CHILD, false),
            intent.getBooleanExtra(EXTRA_NEWLY_LOGGED, false),
            intent.getStringExtra(EXTRA_REF_NUMBER).orEmpty()
        )
        // The opening is tracked once, not again when the screen is recreated.
        viewModel.init(bundleData, false, savedInstanceState == null)
    }

    /**
     * Builds a mailto: or tel: URI from the value. ACTION_SENDTO opens a mail app addressed to it,
     * and ACTION_DIAL opens a dialer with the number filled in but not yet called.
     */
    private fun contact(value: String, type: ContactType) {
        val intent = when (type) {
            ContactType.EMAIL -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$value"))
            ContactType.PHONE -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value"))
        }
        startActivity(intent)
    }
}
