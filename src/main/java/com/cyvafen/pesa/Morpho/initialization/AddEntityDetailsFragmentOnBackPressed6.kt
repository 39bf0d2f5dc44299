/*
 * Sends the MainActivity's navigator to the destination named by the
 * api_name_agent_entity_onboarding string resource, passing null and true as the other arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object AddEntityDetailsFragmentOnBackPressed6 : (MainActivity) -> Unit {
    override fun invoke(injected: MainActivity) {
        injected.navigator.goTo(
            injected.getString(R.string.api_name_agent_entity_onboarding),
            null,
            true
        )
    }
}
