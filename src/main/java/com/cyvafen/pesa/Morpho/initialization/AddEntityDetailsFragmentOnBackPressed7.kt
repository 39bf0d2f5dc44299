/*
 * Sends the MainActivity's navigator to the destination named by the api_name_new_merchant string
 * resource, passing null and true.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object AddEntityDetailsFragmentOnBackPressed7 : (MainActivity) -> Unit {
    override fun invoke(injected: MainActivity) {
        injected.navigator.goTo(injected.getString(R.string.api_name_new_merchant), null, true)
    }
}
