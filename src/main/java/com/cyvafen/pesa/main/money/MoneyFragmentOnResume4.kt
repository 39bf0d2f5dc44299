/*
 * Finds the TabLayout with id tabLayout in the activity and removes every listener registered on
 * it for tab selection.
 */
package com.cyvafen.pesa.main.money

import android.support.design.widget.TabLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object MoneyFragmentOnResume4 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()
    }
}
