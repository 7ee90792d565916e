/*
 * Shows the outcome of a payment from the query parameters of the link that opened this screen.
 * Every result view starts hidden, then either the success set (icon, status, reference id, order
 * id, description) or the failure set (icon, status, order id, message) is revealed. The back key,
 * the toolbar arrow and the home button each start MainActivity and finish this screen, rather
 * than stepping back to the previous one.
 */
package com.dorteza.feature.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseToolbar
import com.dorteza.feature.main.MainActivity
import com.google.android.material.button.MaterialButton
import app.media.picker.setDebouncedClickListener

class PaymentResultActivity : BaseActivity() {



    /**
     * Opens the main screen and closes this one instead of returning to the screen below it in the
     * back stack.
     */
    override fun onBackPressed() {

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result)

        findViewById<BaseToolbar>(R.id.toolbar).apply {

            // Change Title
            title = "درخواست مشاوره"

            // Activate Default Back Arrow Click
            onBackButtonClickListener = View.OnClickListener { onBackPressed() }
        }


        val uri = intent.data

        // A return link may leave out any parameter (a paid one has no message), and an opening
        // without a link has none: what is missing shows as empty, and no result as a failure.
        val message = uri?.getQueryParameter("message")
        val result = uri?.getQueryParameter("result")
        val referenceId = uri?.getQueryParameter("reference_id").orEmpty()
        val orderId = uri?.getQueryParameter("order_id").orEmpty()

        // Everything starts hidden, so each branch below only has to reveal the views of its own
        // outcome.
        findViewById<ImageView>(R.id.iconSuccessIv).visibility = View.GONE
        findViewById<ImageView>(R.id.iconfailIv).visibility = View.GONE
        findViewById<TextView>(R.id.successStatusTv).visibility = View.GONE
        findViewById<TextView>(R.id.failedStatusTv).visibility = View.GONE
        findViewById<TextView>(R.id.referenceIdTv).visibility = View.GONE
        findViewById<TextView>(R.id.orderIdTv).visibility = View.GONE
        findViewById<TextView>(R.id.messageTv).visibility = View.GONE
        findViewById<TextView>(R.id.successStatusDesTv).visibility = View.GONE


        // The match is exact and case-sensitive: result=success shows the success set, while
        // result=failed or result=Success both fall to the failure branch.
        if (result == "success") {

            findViewById<ImageView>(R.id.iconSuccessIv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.successStatusTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.referenceIdTv).visibility = View.VISIBLE
            // A link without reference_id still shows this line, with nothing after the label.
            findViewById<TextView>(R.id.referenceIdTv).text = "کد رهگیری سفارش : ${referenceId}"
            findViewById<TextView>(R.id.orderIdTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.orderIdTv).text = "شماره سفارش : ${orderId}"
            findViewById<TextView>(R.id.successStatusDesTv).visibility = View.VISIBLE
        } else {
            // bank order failed

            findViewById<ImageView>(R.id.iconSuccessIv).visibility = View.GONE
            findViewById<ImageView>(R.id.iconfailIv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.successStatusTv).visibility = View.GONE
            findViewById<TextView>(R.id.failedStatusTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.referenceIdTv).visibility = View.GONE
            // The order number is shown in both outcomes; only the reference id is limited to
            // success.
            findViewById<TextView>(R.id.orderIdTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.orderIdTv).text = "شماره سفارش : ${orderId}"
            findViewById<TextView>(R.id.messageTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.messageTv).text = message
        }


        // Same exit as the back key: start the main screen, then finish this one.
        findViewById<MaterialButton>(R.id.btnBackHome).setDebouncedClickListener {


            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

            finish()

        }


    }
}
