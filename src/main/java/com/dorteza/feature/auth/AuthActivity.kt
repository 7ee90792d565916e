/*
 * Hosts the login screen and takes sign-in input in two ways: SMS Retriever plus OtpSmsReceiver
 * for a one-time code, and a GoogleApiClient for Google sign-in. A Google result arrives in
 * onActivityResult and goes to handleSignInResult. On success, the id token, server auth code and
 * photo URL go to UserSession.googleLogin, whose result LoginSuccessObserver receives together
 * with the shared disposables. A failure posts GoogleLoginFailedEvent and shows a red snackbar.
 * The client is disconnected in onPause and reconnected in onResume, and the receiver and
 * subscriptions are released in onDestroy.
 */
package com.dorteza.feature.auth

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import app.media.picker.BaseView
import app.media.picker.GoogleLoginFailedEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.login.LoginFragment
import app.login.LoginSuccessObserver
import app.login.OtpSmsReceiver
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import app.repository.UserSession
import app.media.picker.applySchedulers

class AuthActivity : BaseActivity() {
    val userSession: UserSession by inject()
    private val disposables = CompositeDisposable()
    /**
     * The sign-in intent must be started with this same code, or its result never reaches
     * handleSignInResult.
     */
    val signInRequestCode = 9001
    var apiClient: GoogleApiClient? = null
    private val otpSmsReceiver = OtpSmsReceiver()

    private val connectionFailedListener = GoogleApiClient.OnConnectionFailedListener { }

    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val account = result.signInAccount
            // A successful result with no account does nothing: no request, no event and no
            // snackbar.
            if (account != null) {
                val idToken = account.idToken
                val googleServerAuthCode = account.serverAuthCode
                // A missing photo becomes an empty string, not null.
                val photoUrl = account.photoUrl?.toString().orEmpty()

                // send token to backend for get backend's token
                userSession.googleLogin(idToken!!, googleServerAuthCode!!, photoUrl)
                    .applySchedulers()
                    .subscribe(LoginSuccessObserver(this, disposables))
            }
        } else {
            EventBus.getDefault().post(GoogleLoginFailedEvent())
            BaseView.showSnackbar(this, "ورود با اکانت گوگل با شکست مواجه شد." , R.color.red)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, LoginFragment())
            .commit()

        // start listening for the one-time password SMS
        val smsClient = SmsRetriever.getClient(this)
        // The task's outcome is not acted on; the receiver registered below picks up the
        // SMS_RETRIEVED_ACTION broadcast.
        val task = smsClient.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
        // Registered as exported because the retrieved-SMS broadcast is sent by Play services,
        // outside this app. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, otpSmsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), ContextCompat.RECEIVER_EXPORTED)

        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        // enableAutoManage ties the client's connection to this activity and sends connection
        // errors to the listener that ignores them.
        apiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, connectionFailedListener)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
            .build()
    }

    /**
     * Only signInRequestCode results are handled. A null data intent makes `result!!` throw inside
     * the try, and the catch reports it, so failure is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == signInRequestCode) {
                val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
                handleSignInResult(result!!)
            }
        } catch (e: Exception) {
            // No data, or an account without its id token or auth code: the sign-in failed.
            EventBus.getDefault().post(GoogleLoginFailedEvent())
            BaseView.showSnackbar(this, "ورود با اکانت گوگل با شکست مواجه شد." , R.color.red)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate. Disposing cancels any googleLogin
        // subscription still in flight.
        unregisterReceiver(otpSmsReceiver)

        disposables.dispose()
    }

    override fun onPause() {
        super.onPause()

        // A null client yields null here, so the whole block is skipped. stopAutoManage detaches
        // the client from this activity before it is disconnected.
        val connected = apiClient?.isConnected
        connected?.let {
            if (it)
                apiClient?.let { client ->
                    client.stopAutoManage(this)
                    client.disconnect()
                }
        }
    }

    override fun onResume() {
        // Reconnects only a client that exists and is not connected, such as one that onPause
        // disconnected.
        apiClient?.let {
            if (it.isConnected == false)
                apiClient?.connect()
        }

        super.onResume()
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
