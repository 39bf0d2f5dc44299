package com.cyvafen.pesa.Morpho.initialization

import android.support.v4.app.Fragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.main.MainActivity

/**
 * Asks the activity's navigator to go back and returns its result unchanged.
 */
object GoBackFromMainActivity : (MainActivity) -> Boolean {
    override fun invoke(mainActivity: MainActivity): Boolean {
        return mainActivity.navigator.goBack()
    }
}

/** Lets the registration screens pass a lambda object (`object X : (MainActivity) -> T`) such as this one to fromMainActivity. */
inline fun <T> Fragment.fromMainActivity(retrieval: (MainActivity) -> T): T = fromMainActivity { retrieval(it) }
