/*
 * Handles a check-balance tap: emits the check-balance API name on the fragment's tileClicks
 * stream, then hands a CheckBalanceScreenLogger for this listener to fromServices.
 */
package com.cyvafen.pesa.main.money

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import java.text.SimpleDateFormat
import java.util.Calendar

internal class CheckBalanceClickListener(val fragment: MoneyFragment)  : View.OnClickListener{

    override fun onClick(view: View ) {
        fragment.tileClicks.onNext(fragment.resources.getString(R.string.api_name_check_balance))
        // The fragment must be attached here, because context!! throws NullPointerException when
        // the context is null.
        fromServices(fragment.context!!,CheckBalanceScreenLogger(this))
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val dates = dateFormat.format(date)
    }


}
