package com.cyvafen.pesa.main.navigation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import com.cyvafen.pesa.RxFragment

/**
 * The main screen's navigator: a [StackNavigator] whose screens handle back first and return to
 * their tab's root through RxFragment.goToRoot.
 */
class Navigator(fragmentManager: FragmentManager, activity: FragmentActivity) : StackNavigator(fragmentManager, activity) {

    companion object {
        const val MONEY_TAB = StackNavigator.MONEY_TAB
        const val AUTH_ID = StackNavigator.AUTH_ID
        const val SELFCARE_TAB = StackNavigator.SELFCARE_TAB
    }

    override fun handledByScreen(top: Fragment) = (top as? RxFragment<*, *>)?.onBackPressed() == true

    override fun bindRoot(screen: Fragment, tab: Int) {
        (screen as? RxFragment<*, *>)?.goToRoot = { goToRoot(tab) }
    }
}
