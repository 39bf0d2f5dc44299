package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestType : (Services) -> Unit {

    override fun invoke(p1: Services) {
        // Makes the same write as the Second to Fifth variants; all store "App".
        p1.preferences.saveRequestType("App")
    }

}
