/*
 * Turns paging back on for the activity's viewPager. The view must exist, because the findViewById
 * result is used without a null check.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

internal object MoneyFragmentOnViewCreated49 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)

    }
}
