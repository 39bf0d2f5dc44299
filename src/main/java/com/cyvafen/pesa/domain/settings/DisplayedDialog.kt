/*
 * Every dialog a DisplayDialogIntention or DialogDisplayedViewState can name.
 */
package com.cyvafen.pesa.domain.settings

enum class DisplayedDialog { CHANGE_EMAIL, CHANGE_LANGUAGE, CHANGE_PIN, PIN_CHANGED_SUCCESSFULLY, INFO_DEVICE, DEREGISTER_DEVICE, DEREGISTER_ALL }
