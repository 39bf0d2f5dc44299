package com.cyvafen.pesa.tigoapp.personalinfo

import android.os.Bundle
import com.cyvafen.pesa.firebase.FirebaseConfig

/**
 * Records a settings page the user opens from the personal-information screen as a bookmark: an
 * analytics event named after the page, with the screen and section it belongs to.
 */
class PostBookmarkUsecases(private val firebaseConfig: FirebaseConfig) {

    fun postBookmark(page: String, screen: String, section: String) {
        val bundle = Bundle()
        bundle.putString("screen", screen)
        bundle.putString("section", section)
        firebaseConfig.logEvent(page, bundle)
    }
}
