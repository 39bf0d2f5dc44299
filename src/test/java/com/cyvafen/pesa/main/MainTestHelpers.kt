package com.cyvafen.pesa.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.navigation.Destination
import com.cyvafen.pesa.main.navigation.StackNavigator
import com.cyvafen.pesa.shop.CustomViewPager

/** A screen of the tests' map; [name] says which. */
class NamedScreen : Fragment() {
    val name: String get() = arguments?.getString("name") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

fun screen(name: String): () -> Fragment = { NamedScreen().apply { arguments = Bundle().apply { putString("name", name) } } }

/**
 * Hosts the main screen's pager and tab containers as MainActivity sets them up, with a navigator
 * over a small map (MainActivity joins the build with the screens it opens).
 */
class NavigatorHostActivity : FragmentActivity() {
    var dialogsShown = 0

    val navigator by lazy {
        StackNavigator(supportFragmentManager, this,
            mapOf(R.string.api_name_send_money to Destination(screen("send money")),
                R.string.api_name_settings to Destination(screen("settings")),
                R.string.api_name_check_balance to Destination(action = { (it as NavigatorHostActivity).dialogsShown++ })),
            mapOf(StackNavigator.MONEY_TAB to screen("money root"), StackNavigator.AUTH_ID to screen("auth root"),
                StackNavigator.SELFCARE_TAB to screen("selfcare root")))
    }

    val pager by lazy { CustomViewPager(this, null).apply { id = R.id.viewPager } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator
        setContentView(pager)
        pager.adapter = MainPagerAdapter(supportFragmentManager, 3)
    }

    /** What the tab's container, as it is in the window now, shows. */
    fun shown(tab: Int): String? {
        val container = findViewById<ViewGroup>(StackNavigator.containerId(tab)) ?: return null
        return supportFragmentManager.fragments.filterIsInstance<NamedScreen>()
            .filter { it.view?.parent === container }.joinToString { it.name }
    }

    /** Selects a tab as the tab bar does. */
    fun selectTab(tab: Int) {
        pager.currentItem = tab
        navigator.setCurrentStack(tab)
    }
}
