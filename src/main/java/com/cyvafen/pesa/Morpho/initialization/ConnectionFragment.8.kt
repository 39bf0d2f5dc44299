package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.fromServices
import kotlinx.android.synthetic.main.fragment_connection.*

// Reads the customer number from the visitor or NIDA input field and shows or hides the
// circular progress bar with its countdown.
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    // Returns "" when the selected input is empty. The result is also passed to
    // CustomerNumberCallback, whether or not it is empty.
    private fun getCustomerNumber(): String {
        var customerNumber = ""
        if (fromServices(VisitorModeQuery)) {
            if (visitor_msisdn_input.text.isNotEmpty()) {
                var countryCode: String = visitor_msisdn_input.text.subSequence(0, 1).toString()
                // Drop the leading zero of a full-length local number
                if(visitor_msisdn_input.text.length > 9 && countryCode == "0"){
                    // For example "0712345678" (ten characters) becomes "712345678". Input of nine
                    // characters or fewer, or without a leading zero, is kept as typed.
                    customerNumber = visitor_msisdn_input.text.subSequence(1, visitor_msisdn_input.text.length).toString()
                }else{
                    customerNumber = visitor_msisdn_input.text.toString()
                }
            }

        } else {
            if (nida_msisdn_input.text.isNotEmpty()) {
                var countryCode: String = nida_msisdn_input.text.subSequence(0, 1).toString()
                // Drop the leading zero of a full-length local number
                if(nida_msisdn_input.text.length > 9 && countryCode == "0"){
                    customerNumber = nida_msisdn_input.text.subSequence(1, nida_msisdn_input.text.length).toString()
                }else{
                    customerNumber = nida_msisdn_input.text.toString()
                }
            }
        }
        fromServices(CustomerNumberCallback(customerNumber))
        return customerNumber
    }

    private fun splayCircularProgressBar(isEnable: Boolean) {
        // Default of 90 seconds when nothing is cached.
        var countDownMills: Long = 90000
        var countDownInterval: Long

        // The cached countdown time is given in seconds
        if (fromServices(CachedCountDownTimeQuery) != null){
            // Seconds to milliseconds, so "60" gives 60000. A value that is not a whole number
            // makes toLong throw NumberFormatException.
            countDownMills = (fromServices(CachedCountDownTimeValueQuery)!! as String).toLong() * 1000
            countDownInterval = countDownMills
        }else{
            countDownInterval = countDownMills

        }

        val timer = CircularCountDownTimer(
            this,
            isEnable,
            countDownMills,
            countDownInterval,
            1000
        )

        if (isEnable) {
            progressbar.visibility = View.GONE
            circularProgressBarLayout.visibility = View.VISIBLE
            // Any language other than "sw" gets the English message.
            progressLoadingMessage.text =  if(fromServices(LanguageQuery).toString() == "sw") fromServices(SwahiliMessageQuery).toString() else fromServices(EnglishMessageQuery).toString()
            timer.start()
        } else {
            progressbar.visibility = View.VISIBLE
            timer.cancel()
            circularProgressBarLayout.visibility = View.GONE
        }
    }
}
