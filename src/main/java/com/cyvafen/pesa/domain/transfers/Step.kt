/*
 * Screen stages of a transfer, which getPreviousStep maps to back targets.
 */
package com.cyvafen.pesa.domain.transfers

enum class Step { BACK_OUT_OF_SCREEN, CONTACT_PICKER, FILL_FORM, CONFIRM_TRANSACTION, RESULT_DIALOG, SELECT_RECIPIENT }
