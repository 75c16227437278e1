/*
 * Passcode entry screen that inflates a password form, styles its texts and sends the entered
 * passcode to a LoginViewModel, or sends null when the user skips. onCreateView builds the binding
 * and calls setupViews, which picks the header text and whether the skip link is shown from the
 * view model's operator data, then calls setupListeners. The view model is taken from the hosting
 * activity's store through the three supplier classes, so it is scoped to the activity rather than
 * to this fragment.
 */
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
import ui.StatusBarStyler
import app.widgets.bindSubmitButton
import app.widgets.hideKeyboard
import app.widgets.setHintAndFont
import app.widgets.setHtmlOrHide
import app.widgets.setTextAndFont

class PasscodeFragment : Fragment() {

    /**
     * Store, extras and factory all come from requireActivity(), so the view model survives this
     * fragment's view being destroyed and recreated.
     */
    private val viewModel by createViewModelLazy(
        LoginViewModel::class,
        ViewModelStoreSupplier(this),
        CreationExtrasSupplier(null, this),
        ViewModelFactorySupplier(this)
    )

    private var _binding: PasswordFormBinding? = null
    /**
     * Throws if read before onCreateView has run or after onDestroyView has cleared it.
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
        // Clearing the binding here stops the fragment from keeping the destroyed view hierarchy
        // reachable.
        _binding = null
        super.onDestroyView()
    }

    fun setupViews() {
        StatusBarStyler.apply(binding.rootView, binding.linearLayout, requireActivity().window)
        val operatorData = viewModel.operatorData

        val textMode: Int
        // A null operatorData goes to the else branch, so the skip link is shown only when the
        // type is STAY.
        if (operatorData?.type == SkipMode.STAY) {
            binding.textHint.visibility = View.VISIBLE
            textMode = StyleIds.headerStayText
        } else {
            binding.textHint.visibility = View.GONE
            textMode = StyleIds.headerText
        }

        binding.textMessage.setHtmlOrHide(textMode, StyleIds.headerStyle)
        binding.passwordEditText.setHintAndFont(StyleIds.passcodeHint, StyleIds.passcodeStyle)
        binding.passwordEditText.bindSubmitButton(binding.textAction)
        // Focus goes to the passcode field as soon as the form is set up.
        binding.passwordEditText.requestFocus()
        binding.textAction.setTextAndFont(StyleIds.submitText, StyleIds.submitStyle)
        binding.textHint.setTextAndFont(StyleIds.skipText, StyleIds.skipStyle)

        setupListeners()
    }

    fun setupListeners() {
        // Each handler is a companion function, so the fragment is passed in explicitly.
        binding.textAction.setOnClickListener { view -> onSubmitClick(this, view) }
        binding.textHint.setOnClickListener { view -> onSkipClick(this, view) }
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
            // The owner is given as null where the view model is declared, so this returns the
            // activity's default extras.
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
            val passwordField = fragment.binding.passwordEditText
            // trim removes only leading and trailing spaces. For example, " ab c " becomes "ab c",
            // which is written back to the field and then submitted with its inner space kept.
            if(passwordField.text.toString().contains(" "))
                passwordField.setText(passwordField.text.toString().trim())
            fragment.viewModel.loginWithPasscode(passwordField.text.toString())
            fragment.hideKeyboard()
        }

        private fun onSkipClick(fragment: PasscodeFragment, actionView: View) {
            // A null passcode is what marks the skip path in the call to the view model.
            fragment.viewModel.loginWithPasscode(null)
            fragment.hideKeyboard()
        }
    }
}
