package com.cyvafen.pesa.main.navigation

import android.support.v4.app.Fragment

/**
 * The destination of each api name (an R.string.api_name_* id), one line a name:
 * `R.string.api_name_x to Destination({ XFragment() })`, or `Destination(action = { (it as MainActivity)… })`,
 * with `before = listOf(SomeFlagLambda)` where the flow needs flags. Each part adds its names as
 * their screens join the build.
 */
internal val SCREENS: Map<Int, Destination> = mapOf(
)

/**
 * The root screen of each tab (StackNavigator.MONEY_TAB, AUTH_ID, SELFCARE_TAB), one line a tab.
 */
internal val TAB_ROOTS: Map<Int, () -> Fragment> = mapOf(
)
