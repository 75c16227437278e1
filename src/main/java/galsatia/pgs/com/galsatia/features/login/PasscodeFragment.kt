package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding.PasswordFormBinding
import app.booking.SkipMode
import app.resources.StyleIds
import ui.EdgeToEdgeHelper
import widgets.bindSubmitButton
import widgets.hideKeyboard
import widgets.setHintAndFont
import widgets.setHtmlOrHide
import widgets.setTextAndFont

class PasscodeFragment : Fragment() {

    /**
     * Scoped to the activity's ViewModelStore, factory and extras, so every fragment of the same
     * activity gets this same LoginViewModel instance.
     */
    private val viewModel by createViewModelLazy(
        LoginViewModel::class,
        ViewModelStoreSupplier(this),
        CreationExtrasSupplier(null, this),
        ViewModelFactorySupplier(this)
    )

    private var _binding: PasswordFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PasswordFormBinding.inflate(layoutInflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment stops holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    fun setupViews() {
        EdgeToEdgeHelper.applyInsets(binding.loginPasscodeRootLayout, binding.loginPasscodeBackground, requireActivity().window)
        val operatorData = viewModel.operatorData

        val textMode: Int
        // A null operatorData takes the else branch, so the skip button only appears for STAY.
        if (operatorData?.type == SkipMode.STAY) {
            binding.loginPasscodeSkipButton.visibility = View.VISIBLE
            textMode = StyleIds.headerStayText
        } else {
            binding.loginPasscodeSkipButton.visibility = View.GONE
            textMode = StyleIds.headerText
        }

        binding.loginPasscodeHeader.setHtmlOrHide(textMode, StyleIds.headerStyle)
        binding.loginPasscodeEditText.setHintAndFont(StyleIds.passcodeHint, StyleIds.passcodeStyle)
        binding.loginPasscodeEditText.bindSubmitButton(binding.loginPasscodeSubmitButton)
        binding.loginPasscodeEditText.requestFocus()
        binding.loginPasscodeSubmitButton.setTextAndFont(StyleIds.submitText, StyleIds.submitStyle)
        binding.loginPasscodeSkipButton.setTextAndFont(StyleIds.skipText, StyleIds.skipStyle)

        setupListeners()
    }

    fun setupListeners() {
        binding.loginPasscodeSubmitButton.setOnClickListener { view -> onSubmitClick(this, view) }
        binding.loginPasscodeSkipButton.setOnClickListener { view -> onSkipClick(this, view) }
    }

    private class ViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return fragment.requireActivity().viewModelStore
        }
    }

    private class CreationExtrasSupplier(
        private val owner: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // Built with a null owner here, so this always falls back to the activity's default
            // extras.
            return owner?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    private class ViewModelFactorySupplier(
        private val fragment: Fragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    companion object {
        private fun onSubmitClick(fragment: PasscodeFragment, actionView: View) {
            val passwordField = fragment.binding.loginPasscodeEditText
            // Trim removes only leading and trailing whitespace; inner spaces stay. Writing the
            // trimmed text back means the submitted value matches what the field shows.
            if(passwordField.text.contains(" "))
                passwordField.setText(passwordField.text.trim())
            fragment.viewModel.submitPasscode(passwordField.text.toString())
            hideKeyboard(fragment)
        }

        private fun onSkipClick(fragment: PasscodeFragment, actionView: View) {
            // Skipping sends a null passcode rather than an empty string.
            fragment.viewModel.submitPasscode(null)
            hideKeyboard(fragment)
        }
    }
}
