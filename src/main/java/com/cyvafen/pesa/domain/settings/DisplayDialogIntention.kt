/*
 * Base view intention naming which settings dialog was requested.
 */
package com.cyvafen.pesa.domain.settings

open class DisplayDialogIntention(val dialog: DisplayedDialog)
