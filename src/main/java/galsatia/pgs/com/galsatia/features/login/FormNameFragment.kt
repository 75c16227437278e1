/*
 * Collects a guest's name and e-mail for the login flow, using the LoginViewModel shared at
 * activity scope. onCreateView builds the view, gives both fields one shared validation watcher,
 * applies any prefill and decides whether skip is shown. onViewCreated then registers the back
 * handler and observers, which load a remote avatar and refill the fields from stay data. Back
 * presses close the form only while the handler is enabled, and onResume and onPause switch it on
 * and off.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.base.BaseActivity
import bindings.FormNameBinding
import com.bumptech.glide.Glide
import app.widgets.hideKeyboard
import text.SimpleTextWatcher
import res.R
import app.trip.StayData

class FormNameFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so callbacks that outlive the view must not use it.
     */
    private var _binding: FormNameBinding? = null
    val binding: FormNameBinding
        get() = _binding!!
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Created disabled, so back presses pass through until onResume enables it; after one close it
     * disables itself so the next press is not captured again.
     */
    private val backHandler = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onCloseForm()
            isEnabled = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FormNameBinding.inflate(layoutInflater, container, false)
        if (resources.getBoolean(R.bool.form_name_clear_title)) {
            (requireActivity() as? BaseActivity)?.title = null
        }
        // Watchers are attached before the prefill below, so setText runs validation and the
        // submit button reflects the prefilled values.
        binding.loginFormNameEditText.bindValidationWatcher(binding)
        binding.loginFormEmailEditText.bindValidationWatcher(binding)
        viewModel.formPrefill?.let { (name, email) ->
            binding.loginFormNameEditText.setText(name)
            binding.loginFormEmailEditText.setText(email)
        }
        binding.loginFormNameSubmitButton.setOnClickListener {
            // Sends the raw text as a name-to-email pair with no trimming, so leading spaces in
            // the name reach the view model.
            viewModel.onNameAndEmailEntered(binding.loginFormNameEditText.text.toString() to binding.loginFormEmailEditText.text.toString())
            hideKeyboard()
        }
        // Visibility is decided once per view creation; later changes in user or progress state do
        // not show or hide the button until the view is rebuilt.
        binding.loginFormNameSkipButton.apply {
            // Skipping is only offered when no user is set, nothing is loading and the e-mail is not explicitly required.
            if (viewModel.getUser() == null && viewModel.progressState.value !is LoginUiEvent.ShowProgress && viewModel.isEmailRequired() != true) {
                setOnClickListener {
                    viewModel.finishLogin()
                    hideKeyboard()
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        backHandler.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.getUser() == null) {
            backHandler.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backHandler)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only a Remote background loads an avatar; any other LoginBackground value leaves the
        // image as it is.
        viewModel.loginBackground.observe(viewLifecycleOwner) { (it as? LoginBackground.Remote)?.let { background -> loadAvatar(background.url) } }
        viewModel.getStayData().observe(viewLifecycleOwner) { model ->
            fillFields(model)
        }
    }

    private fun loadAvatar(url: String) {
        Glide.with(this)
            .load(url)
            .into(binding.loginFormNameHeader.avatarImage)
    }

    /**
     * Only the first element is read; a null name or email keeps the field's current text, while a
     * non-null value overwrites whatever the user typed.
     */
    private fun fillFields(model: Pair<StayData, *>) {
        model.first.name?.let { name ->
            binding.loginFormNameEditText.setText(name)
        }
        model.first.email?.let { email ->
            binding.loginFormEmailEditText.setText(email)
        }
    }

    fun EditText.bindValidationWatcher(binding: FormNameBinding) {
        addTextChangedListener(object : SimpleTextWatcher {
            // Submit is enabled only with a non-blank name and a valid e-mail address.
            override fun afterTextChanged(editable: Editable?) {
                // Both fields are read on every change to either one, so a name of only spaces
                // keeps submit disabled whatever the e-mail is.
                binding.loginFormNameSubmitButton.isEnabled = binding.loginFormNameEditText.text.isBlank().not() &&
                    Patterns.EMAIL_ADDRESS.matcher(binding.loginFormEmailEditText.text).matches()
            }
        })
    }
}
