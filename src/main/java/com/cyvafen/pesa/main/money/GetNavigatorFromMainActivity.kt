package com.cyvafen.pesa.main.money

import android.support.v4.app.Fragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GetNavigatorFromMainActivity: (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        // Reads the navigator property, so callers need a MainActivity instance.
        return mainActivity.navigator
    }
}

/** Lets the money home screen pass a lambda object (`object X : (MainActivity) -> T`) to fromMainActivity, the fragment first. */
@JvmName("fromMainActivityWith")
inline fun <T> fromMainActivity(fragment: Fragment, retrieval: (MainActivity) -> T): T = fragment.fromMainActivity { retrieval(it) }

/** The same for a block run in the hosting MainActivity, as `inMainActivity(fragment, X)`. */
@JvmName("inMainActivityWith")
inline fun inMainActivity(fragment: Fragment, block: (MainActivity) -> Unit): Unit = fragment.inMainActivity { block(it) }
