/*
 * Sets the activity's UserOnMainScree flag to true each time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

object MoneyFragmentOnResume7 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.UserOnMainScree = true
    }
}
