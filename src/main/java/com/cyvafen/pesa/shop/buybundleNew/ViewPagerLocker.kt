/*
 * Turns off paging on the activity's CustomViewPager with id viewPager, so the user cannot swipe
 * between its pages.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

object ViewPagerLocker : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)
    }
}
