/*
 * Handles a confirm click on the money transfer screen in three steps: it logs the click, picks a
 * PIN confirmation analytics logger from the text of the confirm caption, then forwards the
 * received string to the fragment's transactionConfirms stream. The caption is tested in this
 * order: an exact match with the cash-out text, a case-insensitive contains of "top up", an exact
 * match with the send-money text, then an exact match with the pay-to text. Only the first match
 * logs, and nothing logs if no test matches. Each branch passes this handler and a timestamp to a
 * logger run through fromServices, and that logger reads the fragment back from the handler.
 */
package com.cyvafen.pesa.transfers

import android.util.Log
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.logDebug
import java.text.SimpleDateFormat
import java.util.Calendar

class TransactionConfirmHandler(val fragment: MoneyTransferFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        logDebug(fragment.logTag.method("onClick"), ConfirmClickLogMessage)
        Log.e("ConfirmStep", fragment.transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())
        // Log the PIN confirmation analytics event matching the confirmation caption
        if( fragment.transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(fragment.getString(R.string.you_will_cashout_from_the_agent))
        ){
            val calendar: Calendar = Calendar.getInstance()
            // SimpleDateFormat without a locale uses the device default locale, so the MMM month
            // abbreviation follows the device language, e.g. "05-Mar-2021 14:03:09" in English.
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate: String = simpleDateFormat.format(calendar.time)
            fromServices(fragment, CashOutPinConfirmationLogger(this@TransactionConfirmHandler, formattedDate))
        }
        else if( fragment.transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up",true)){
            val calendar: Calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate: String = simpleDateFormat.format(calendar.time)
            fromServices(fragment, TopUpPinConfirmationLogger(this@TransactionConfirmHandler, formattedDate))
        }
        else if( fragment.transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(fragment.getString(R.string.you_will_send_money_to))
        ){
            val calendar: Calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate: String = simpleDateFormat.format(calendar.time)
            fromServices(fragment, SendMoneyPinConfirmationLogger(this@TransactionConfirmHandler, formattedDate))
        }
        else if( fragment.transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(fragment.getString(R.string.you_will_pay_to))
        ){
            val calendar: Calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate: String = simpleDateFormat.format(calendar.time)
            fromServices(fragment, MasterpassPinConfirmationLogger(this@TransactionConfirmHandler, formattedDate))
        }

        // This runs after every branch, including when no caption matched, so the confirmation is
        // always emitted whether or not an analytics event was sent.
        fragment.transactionConfirms.onNext(it)
    }
}
