package com.cyvafen.pesa.main.navigation

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices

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

    // Members the selfcare screens use.

    private val host = activity

    /** The tab whose stack goTo and goBack work on, as the selfcare screens name it. */
    val currentTab: Int
        get() = currentStack

    /** Sends the user back to sign in: the app's launcher screen starts afresh and this one ends. */
    fun goToLogin() {
        host.packageManager.getLaunchIntentForPackage(host.packageName)?.let {
            host.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        host.finish()
    }

    /** The session is no longer valid: its token is dropped before the user signs in again. */
    fun goToLoginOnInvalidSession() {
        host.fromServices { preferences.saveToken("") }
        goToLogin()
    }

    /** After a language change the app starts again from its launcher, in the new language. */
    fun gotoLauncherFromLanguageChange() = goToLogin()
}
