package com.dorteza.feature.consulate

import android.net.Uri
import com.dorteza.data.model.ConsultationRequestResponse
import core.LoadingHelper
import app.media.picker.SingleObserverBase
import zb.a_2

/**
 * On a successful request this opens the payment page and closes the form.
 */
class PurchaseRedirectCallback(val activity: RequestConsulateActivity, callbackContext: a_2) : SingleObserverBase<ConsultationRequestResponse>(callbackContext)  {

    override fun onSuccess(t: ConsultationRequestResponse) {
        // appendQueryParameter encodes the id, so its characters cannot break the URL.
        val consultationRequestId = t.consultationRequestId
        // Opens the payment page for this consultation request in a custom tab
        val paymentUrl = Uri.parse("https://payments.example/android_purchase").buildUpon()
            .appendQueryParameter("consultation_request_id", consultationRequestId).build().toString()
        activity.customTabsIntent.launchUrl(activity, Uri.parse(paymentUrl))
        // Loading is cleared here because the activity finishes right after.
        LoadingHelper.setLoading(activity, false)
        // Finishing removes the form from the back stack, so leaving the payment tab does not show
        // it again.
        activity.finish()
    }
}
