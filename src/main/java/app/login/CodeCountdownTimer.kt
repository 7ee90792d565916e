/*
 * Counts down 60 seconds in one-second ticks and writes the remaining seconds into the fragment's
 * countdown text. When it ends it hides both countdown texts and shows the resend button, undoing
 * what LoginFragment.resetCodeSection set up. Each callback calls requireView, so it may only run
 * while the fragment has a view.
 */
package app.login

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.dorteza.R
import com.google.android.material.button.MaterialButton

class CodeCountdownTimer(private val fragment: LoginFragment) : CountDownTimer(60000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Seconds in two digits: 59876 ms left shows "00:59", 9000 ms shows "00:09".
        fragment.requireView().findViewById<TextView>(R.id.requestAgainCodeTxt).text = "00:".plus((millisUntilFinished / 1000).toString().padStart(2, '0'))
    }

    override fun onFinish() {
        fragment.requireView().findViewById<TextView>(R.id.requestAgainCodeTxt).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.requestAgainCodeDesTxt).visibility = View.GONE
        fragment.requireView().findViewById<MaterialButton>(R.id.btnRequestCodeAgain).visibility = View.VISIBLE
    }
}
