/*
 * Reports whether the main activity's navigator has its current tab set to index 2, with no other
 * effect.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity

internal object TigoAppSelfCareFragmentOnViewCreated27 : (MainActivity) -> Boolean {
    override fun invoke(
        activity: MainActivity
    ): Boolean {
        return activity.navigator.currentTab == 2
    }
}
