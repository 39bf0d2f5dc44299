package com.cyvafen.pesa.shop.buybundleNew

import android.support.v4.app.Fragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Gives the activity's navigator as a function usable with fromServices-style calls.
 */
object MainActivityNavigator: (MainActivity) -> Navigator {
    override fun invoke(main: MainActivity): Navigator = main.navigator

}

/** Lets the bundle screens pass a lambda object (`object X : (MainActivity) -> T`) to fromMainActivity. */
@JvmName("fromMainActivityOf")
inline fun <T> fromMainActivity(fragment: Fragment, retrieval: (MainActivity) -> T): T = fragment.fromMainActivity { retrieval(it) }
