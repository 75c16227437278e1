/*
 * Shows the operator-code login screen and passes the entered code to the LoginViewModel, which is
 * scoped to the activity and so shared with its other screens. The view binding exists only
 * between onCreateView and onDestroyView. setupViews fills texts and fonts from resources, decides
 * whether the nearest-stays button is shown, and wires the next button to submitUserId. Back
 * presses and taps go to the view model.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.appex.galsatia.R
import databinding.OperatorCodeBinding
import ui.StatusBarStyler
import app.widgets.bindSubmitButton
import app.widgets.hideKeyboard
import app.widgets.setHintAndFont
import app.widgets.setTextAndFont

class OperatorCodeFragment : Fragment() {
    private var binding: OperatorCodeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so the listeners that read it
     * must only fire while the view exists.
     */
    private val getBinding get() = binding!!
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is started, and it replaces the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = OperatorCodeBinding.inflate(layoutInflater, container, false)
        setupViews()
        return getBinding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold on to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    private fun setupViews() = with(getBinding) {
        StatusBarStyler.apply(
            loginOperatorCodeRootLayout, loginOperatorCodeBackground, requireActivity().window
        )

        loginText1.setTextAndFont(R.string.login_text_1, R.string.login_text_1_custom_font
        )
        loginText2.setTextAndFont(R.string.login_text_2, R.string.login_text_2_custom_font
        )
        loginText3.setTextAndFont(R.string.login_text_3, R.string.login_text_3_custom_font
        )
        loginUserIdEditText.setHintAndFont(R.string.login_user_id_hint,
            R.string.login_user_id_hint_custom_font
        )

        loginSearchNearestStays.also { btn ->
            if (btn.resources.getBoolean(R.bool.login_show_nearest_stays_button)) {
                btn.visibility = View.VISIBLE
                btn.setOnClickListener {
                    viewModel.emitRetry()
                }
            } else {
                btn.visibility = View.GONE
            }
        }
        loginText4.setTextAndFont(R.string.login_text_4,
            R.string.login_text_4_custom_font
        )

        loginNextButton.setTextAndFont(R.string.login_next_button,
            R.string.login_next_button_custom_font
        )
        loginNextButton.setOnClickListener {
            submitUserId(getBinding.loginUserIdEditText)
        }

        // With no arguments the resource flag alone decides. With arguments, a false or missing
        // loadNextItinerary hides the button even if the flag showed it.
        arguments?.also { bundle ->
            if (bundle.getBoolean("loadNextItinerary")) {
                loginSearchNearestStays.setTextAndFont(R.string.nearest_stays,
                    R.string.login_text_5_custom_font
                )
            }else{
                loginSearchNearestStays.visibility = View.GONE
            }
        }


        loginText5.setTextAndFont(R.string.login_text_5, R.string.login_text_5_custom_font
        )
        loginUserIdEditText.bindSubmitButton(loginNextButton
        )
    }

    private fun submitUserId(editText: EditText) {
        // Runs only when the text holds a space, and trim removes only leading and trailing
        // whitespace, so " AB 12 " becomes "AB 12".
        if (editText.text.toString().contains(" ")){
            editText.setText(editText.text.trim())
        }

        // A resource flag chooses between logging in with the text as a reference and looking up
        // operator info for it.
        if (editText.resources.getBoolean(R.bool.load_new_skip_user_id)){
            viewModel.loginWithReference(editText.text.toString())
        }else viewModel.fetchOperatorInfo(
            editText.text.toString()
        )
        hideKeyboard()
    }

    companion object
}
