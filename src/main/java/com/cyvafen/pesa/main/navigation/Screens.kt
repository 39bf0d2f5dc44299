package com.cyvafen.pesa.main.navigation

import android.support.v4.app.Fragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapQuestionsFragment
import com.cyvafen.pesa.R

/**
 * The destination of each api name (an R.string.api_name_* id), one line a name:
 * `R.string.api_name_x to Destination({ XFragment() })`, or `Destination(action = { (it as MainActivity)… })`,
 * with `before = listOf(SomeFlagLambda)` where the flow needs flags. Each part adds its names as
 * their screens join the build.
 */
internal val SCREENS: Map<Int, Destination> = mapOf(
    R.string.api_name_agent_simswap to Destination({ SIMSwapFragment() }),
    R.string.api_name_agent_simswap_questions to Destination({ SIMSwapQuestionsFragment() }),
    R.string.api_name_agent_simswap_diplomat to Destination(SimSwapDiplomatFragmentScreen),
)

/**
 * The root screen of each tab (StackNavigator.MONEY_TAB, AUTH_ID, SELFCARE_TAB), one line a tab.
 */
internal val TAB_ROOTS: Map<Int, () -> Fragment> = mapOf(
)
