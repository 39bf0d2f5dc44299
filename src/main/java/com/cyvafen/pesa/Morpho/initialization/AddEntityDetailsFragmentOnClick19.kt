package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object AddEntityDetailsFragmentOnClick19 : (MainActivity) -> Unit {
    override fun invoke(injected: MainActivity) {
        // Passes the literal 0 to goToRoot; any other value changes the target.
        injected.navigator.goToRoot(0)
    }
}
