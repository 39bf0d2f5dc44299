/*
 * Does the same as ShowComingSoonDialog: builds a coming soon dialog from the activity and shows
 * it there.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object ShowComingSoonDialogAlt : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
