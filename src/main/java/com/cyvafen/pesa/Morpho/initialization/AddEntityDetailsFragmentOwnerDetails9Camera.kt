package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal class AddEntityDetailsFragmentOwnerDetails9Camera: (MainActivity)->Unit {
    override fun invoke(mainActivity: MainActivity) {
        // Request code 206 is the same one OpenLetterAuthorizationCamera passes.
        mainActivity.openCamera(206)
    }
}
