package com.dorteza.feature.consulate

import android.net.Uri
import com.dorteza.data.model.ConsultationRequestResponse
import app.media.picker.BaseView
import app.media.picker.SingleObserverBase
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * On a successful request this opens the payment page and closes the form.
 */
class PurchaseRedirectCallback(val activity: RequestConsulateActivity, disposables: CompositeDisposable) : SingleObserverBase<ConsultationRequestResponse>(disposables)  {

    override fun onSuccess(response: ConsultationRequestResponse) {
        // appendQueryParameter encodes the id, so its characters cannot break the URL.
        val consultationRequestId = response.consultationRequestId
        // Opens the payment page for this consultation request in a custom tab
        val paymentUrl = Uri.parse(PAYMENT_URL).buildUpon()
            .appendQueryParameter("consultation_request_id", consultationRequestId).build().toString()
        activity.customTabsIntent.launchUrl(activity, Uri.parse(paymentUrl))
        // Loading is cleared here because the activity finishes right after.
        BaseView.BaseViewHelper.setLoadingState(activity, false)
        // Finishing removes the form from the back stack, so leaving the payment tab does not show
        // it again.
        activity.finish()
    }

    companion object {
        // The payment page; the system property "payment.url" points it at another host.
        val PAYMENT_URL: String = System.getProperty("payment.url", "https://payments.example/android_purchase")!!
    }
}
