/*
 * Steps of the bank transfer screen and where going back from each one leads.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

enum class BankTransferStep {

    BACK_OUT_OF_SCREEN,

    INPUT,
    BANK_SELECTION,
    CONFIRMATION,
    SUCCEEDED;

    /**
     * Lazy, so a constant's tag is created only when a warning is logged.
     */
    private val tag: Tag by lazy { Tag(Layer.INTERACTOR, this) }

    /**
     * INPUT leaves the screen, CONFIRMATION and BANK_SELECTION return to INPUT, SUCCEEDED stays
     * put, and BACK_OUT_OF_SCREEN logs a warning and returns itself.
     */
    val previous: BankTransferStep get() {
        return when (this) {
            INPUT -> BACK_OUT_OF_SCREEN
            CONFIRMATION -> INPUT
            BANK_SELECTION -> INPUT
            BACK_OUT_OF_SCREEN -> {
                logWarning(tag.method("previous")) {
                    "Requested previous for the value $BACK_OUT_OF_SCREEN - redundant call indicating possible messy implementation."
                }
                BACK_OUT_OF_SCREEN
            }
            SUCCEEDED -> this
        }
    }

}
