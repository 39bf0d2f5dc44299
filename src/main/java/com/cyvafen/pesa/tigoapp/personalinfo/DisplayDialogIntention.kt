/*
 * Base request to open a dialog, naming which dialog kind to show.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

open class DisplayDialogIntention(
    val dialog: DisplayedDialog
)
