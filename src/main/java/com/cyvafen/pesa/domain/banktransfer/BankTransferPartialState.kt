/*
 * A partial change that is merged into a full BankTransferViewState through plus.
 */
package com.cyvafen.pesa.domain.banktransfer

abstract class BankTransferPartialState(val description: String) {
    abstract operator fun plus(main: BankTransferViewState): BankTransferViewState
}
