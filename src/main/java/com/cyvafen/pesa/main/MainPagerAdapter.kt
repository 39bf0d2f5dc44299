/*
 * Supplies tab pages to a view pager, building a new container fragment each time the pager calls
 * getItem for positions zero to two.
 */
package com.cyvafen.pesa.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.cyvafen.pesa.main.money.MoneyContainerFragment
import com.cyvafen.pesa.main.selfcare.AuthContainerFragment
import com.cyvafen.pesa.main.selfcare.SelfCareContainerFragment

class MainPagerAdapter(fragmentManager: FragmentManager, private val tabCount: Int)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount() = tabCount

    /**
     * Any position above two throws, so a tabCount above three fails once the pager reaches that
     * page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MoneyContainerFragment()
            1 -> AuthContainerFragment()
            2 -> SelfCareContainerFragment()
            else -> throw IllegalStateException("No Fragment defined for tab position $position!")
        }

    }
}
