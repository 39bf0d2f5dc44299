/*
 * On a tap, stamps the current time as text, passes it to LogBalanceCheckAction through
 * fromServices, then passes ShowBalancePageAction to fromMainActivity; logging is requested before
 * navigation.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Triggers the balance-check flow when the user taps the balance shortcut.
 */
class BalanceClickListener(private val fragment: NewBuyBundleFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // The pattern gives day, short month name and 24-hour time; with no locale given, month
        // names follow the device default.
        val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
        fromServices(fragment, LogBalanceCheckAction(fragment, formattedDate))
        fromMainActivity(fragment, ShowBalancePageAction)
    }
}
