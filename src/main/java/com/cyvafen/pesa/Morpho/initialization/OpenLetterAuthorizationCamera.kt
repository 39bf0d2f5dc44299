/*
 * Opens the main activity's camera with AddEntityDetailsFragment's letterAuthorizationCode as
 * request code, passed around as a function value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Unlike the camera-action objects, this is a class, so each use needs a new instance.
 */
internal class OpenLetterAuthorizationCamera: (MainActivity)->Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera(AddEntityDetailsFragment.letterAuthorizationCode)
    }
}
