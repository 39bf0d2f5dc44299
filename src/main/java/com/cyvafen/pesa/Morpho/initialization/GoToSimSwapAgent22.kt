/*
 * Function object that tells the MainActivity's navigator to go to the destination named by the
 * api_name_agent_simswap string, passing null and false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToSimSwapAgent22 : (MainActivity) -> Unit {
	override fun invoke(
		mainActivity: MainActivity
	) =
		mainActivity.navigator.goTo(
			mainActivity.getString(R.string.api_name_agent_simswap),
			null,
			false
		)
}
