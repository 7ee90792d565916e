/*
 * Drives a phone-number login. A mobile number is checked and an OTP requested, then the screen
 * switches to a code section with a 60-second resend countdown. A four-character code, typed in or
 * delivered by an OtpSmsEvent, is verified before the app moves on to the profile or main screen.
 * Each network call runs on the io scheduler, reports back on the main thread and sets the shared
 * viewModel.loading flag that drives setLoadingState. The mobile field set on submit is read later
 * by resend and verification, so those steps need submit to have run first.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.media.picker.AppSignatureHashHelper
import app.media.picker.BaseFragment
import app.media.picker.CompletableObserverBase
import app.media.picker.GoogleLoginFailedEvent
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import com.dorteza.R
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.material.button.MaterialButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import com.google.android.gms.auth.api.Auth
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LoginFragment : BaseFragment() {
    /**
     * Holds the timer started by resetCodeSection so onDestroy can cancel it; it is null until the
     * first code request completes.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set only by the submit-mobile click; resend and submitOtp read it, and reading it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mobile: String
    /**
     * Supplied by Koin; gives access to UserSession, the loading LiveData and the disposables that
     * every observer here is handed.
     */
    private val viewModel: LoginViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login,
            container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each time the view is created, stored tokens are cleared and a logout request is sent;
        // IdleObserver ignores its completion, so the screen does not wait for it.
        viewModel.userRepository.clearTokens()
        viewModel.userRepository.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(IdleObserver(viewModel.disposables))

        requireView().findViewById<LinearLayout>(R.id.enterMobileSection).setVisibility(LinearLayout.VISIBLE)

        requireView().findViewById<MaterialButton>(R.id.btnSubmitMobileNumber).setDebouncedClickListener {
            mobile = requireView().findViewById<EditText>(R.id.mobileNumber).text.toString().trim()

            // Only the length and the first character are checked: "09123456789" (11 characters,
            // starting with '0') is accepted, while "9123456789" (10 characters) shows the length
            // error.
            if(mobile.length == 11 && mobile[0] == '0'){
                val appSignature = AppSignatureHashHelper(requireContext()).appSignatures[0]
                viewModel.loading.value = true
                // doFinally sits upstream of observeOn, so it can run on an io thread, which is
                // why it uses postValue instead of assigning value. On completion
                // SubmitMobileObserver switches to the code section.
                viewModel.userRepository.sendOtp(mobile, appSignature).doFinally { viewModel.loading.postValue(false) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(SubmitMobileObserver(this, viewModel.disposables))
            }else{
                showSnackbarWithAction(getString(R.string.error_mobile_lenght), R.color.red, 0)
            }
        }

        requireView().findViewById<MaterialButton>(R.id.btnConfirmCode).setDebouncedClickListener {
            val confirmCode = requireView().findViewById<EditText>(R.id.confirmCodeNumber).text.toString().trim()

            // Codes must be exactly four characters; "123" or "12345" only brings up the error
            // snackbar.
            if (confirmCode.length != 4) {
                showSnackbarWithAction(getString(R.string.error_confirm_code_lenght), R.color.red, 0)
            }else{
                submitOtp(confirmCode)
            }
        }

        requireView().findViewById<MaterialButton>(R.id.btnRequestCodeAgain).setDebouncedClickListener {
            val appSignature = AppSignatureHashHelper(requireContext()).appSignatures[0]
            viewModel.loading.value = true
            // Resend calls resendOtp rather than sendOtp, reusing the stored mobile and the first
            // signature.
            viewModel.userRepository.resendOtp(mobile, appSignature).doFinally { viewModel.loading.postValue(false) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ResendCodeObserver(this, viewModel.disposables))
        }

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed; each true
        // or false set by the requests in this fragment reaches setLoadingState.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            setLoadingState(it)
        })

        requireView().findViewById<RelativeLayout>(R.id.loginGmail).setDebouncedClickListener {
            // Loading is shown before the sign-in intent is launched; onGoogleLoginFailed turns it
            // off again.
            setLoadingState(true)

            // The host must be an AuthActivity and the fragment must be attached, or the cast or
            // the !! throws.
            val authActivity = (activity as AuthActivity?)!!

            val googleSignInClient = authActivity.apiClient

            val signInIntent = googleSignInClient?.let { Auth.GoogleSignInApi.getSignInIntent(it) }
            // The intent is started from the activity, so the sign-in result goes to AuthActivity
            // with its signInRequestCode and not to this fragment; when apiClient is null nothing
            // is launched.
            signInIntent?.let { authActivity.startActivityForResult(it, authActivity.signInRequestCode) }
        }

        // The link spans cover the last 19 and 25 characters appended so far
        val spannableStringBuilder = SpannableStringBuilder("\u0628\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u0648 \u0648\u0631\u0648\u062f \u062a\u0627\u06cc\u06cc\u062f \u0645\u06cc \u06a9\u0646\u06cc\u062f \u06a9\u0647 ")
        spannableStringBuilder.append("\u0633\u06cc\u0627\u0633\u062a \u0647\u0627\u06cc \u062d\u0631\u06cc\u0645 \u0634\u062e\u0635\u06cc")
        // Each span is set right after its text is appended, so length minus 19 and length minus
        // 25 count back from the builder's end at that moment; changing either appended text
        // without changing its constant moves the clickable range.
        spannableStringBuilder.setSpan(PrivacyPolicySpan(this), spannableStringBuilder.length - 19, spannableStringBuilder.length, 0)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), spannableStringBuilder.length - 19, spannableStringBuilder.length, 0)
        spannableStringBuilder.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.blue)), spannableStringBuilder.length - 19, spannableStringBuilder.length, 0)
        spannableStringBuilder.append(" \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u0647 \u0627\u06cc\u062f \u0648 ")
        spannableStringBuilder.append("\u0642\u0648\u0627\u0646\u06cc\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the underline from spreading onto the text appended after
        // this segment.
        spannableStringBuilder.setSpan(UnderlineSpan(), spannableStringBuilder.length - 25, spannableStringBuilder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(TermsOfUseSpan(this), spannableStringBuilder.length - 25, spannableStringBuilder.length, 0)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), spannableStringBuilder.length - 25, spannableStringBuilder.length, 0)
        spannableStringBuilder.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.blue)), spannableStringBuilder.length - 25, spannableStringBuilder.length, 0)
        spannableStringBuilder.append(" \u0631\u0627 \u0642\u0628\u0648\u0644 \u062f\u0627\u0631\u06cc\u062f.")

        val linksTextView = requireView().findViewById<TextView>(R.id.links)
        // LinkMovementMethod passes taps on the text to the ClickableSpan subclasses; without it
        // the links do not respond.
        linksTextView.movementMethod = LinkMovementMethod.getInstance()
        linksTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * EventBus calls this on the main thread for each posted GoogleLoginFailedEvent while the
     * fragment is registered, clearing the loading state set by the Google button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleLoginFailed(googleLoginFailedEvent: GoogleLoginFailedEvent) {
        setLoadingState(false)
    }

    /**
     * Error events are dropped; a successful one is verified just like a typed code, including the
     * four-character check in submitOtp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtpSmsEvent(otpSmsEvent: OtpSmsEvent) {
        if(!otpSmsEvent.isError){
            submitOtp(otpSmsEvent.otpCode)
        }
    }
    /**
     * Codes that are not exactly four characters are ignored without a message. The code is first
     * written into the input field, so a code delivered by OtpSmsEvent shows on screen before
     * verification.
     */
    private fun submitOtp(confirmCode: String){
        if (confirmCode.isNotEmpty() && confirmCode.length == 4) {
            requireView().findViewById<EditText>(R.id.confirmCodeNumber).setText(confirmCode)

            setLoadingState(true)

            viewModel.loading.value = true
            // Verification sends the code together with the mobile number captured at submit time.
            viewModel.userRepository.verifyOtp(confirmCode, mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserverBase(viewModel.disposables) {
                override fun onComplete() {
                    showStatusToast(requireActivity(), getString(R.string.loggedSuccessful), "success")

                    hideKeyboard(requireActivity())

                    // An empty stored user name leads to ProfileActivity and any other name to
                    // MainActivity; finishing the host activity in both branches takes the login
                    // screen off the back stack.
                    if(viewModel.userRepository.getUserName().isEmpty()){
                        startActivity(Intent(requireContext(), ProfileActivity::class.java))
                        requireActivity().finish()
                    }else{
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                        requireActivity().finish()
                    }
                }

                override fun onError(error: Throwable) {
                    hideKeyboard(requireActivity())
                    // super.onError runs the base class's error handling between hiding the
                    // keyboard and clearing the loading state.
                    super.onError(error)
                    setLoadingState(false)
                }
            })
        }
    }

    /**
     * Called once verification succeeds or fails so the soft keyboard does not stay open; it does
     * nothing when the input method is not accepting text.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if(inputMethodManager.isAcceptingText){
            //Use the window token of the currently focused view, if any.
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    companion object {
        /**
         * Shared by SubmitMobileObserver and ResendCodeObserver. It clears the old code, swaps the
         * mobile section for the code section, shows the countdown texts, hides the resend button
         * and starts a fresh 60-second CodeCountdownTimer, whose onFinish reverses the last three
         * steps. Being in the companion lets it assign the private countDownTimer.
         */
        fun resetCodeSection(fragment: LoginFragment) {
            fragment.requireView().findViewById<EditText>(R.id.confirmCodeNumber).setText("")
            fragment.requireView().findViewById<LinearLayout>(R.id.confirmMobileSection).visibility = LinearLayout.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.enterMobileSection).visibility = LinearLayout.GONE
            fragment.requireView().findViewById<TextView>(R.id.requestAgainCodeTxt).visibility = TextView.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.requestAgainCodeDesTxt).visibility = TextView.VISIBLE
            fragment.requireView().findViewById<MaterialButton>(R.id.btnRequestCodeAgain).visibility = MaterialButton.GONE
            // start() returns the timer itself, so the stored reference is the running timer that
            // onDestroy cancels.
            fragment.countDownTimer = CodeCountdownTimer(fragment).start()
        }
    }
}
