/*
 * Click listener whose onClick has an empty body, so a click here changes nothing.
 */
package com.cyvafen.pesa.main

import android.view.View

object MerchantOnboardingSecondClick: View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
