/*
 * Base type for described transitions that turn one BillPayViewState into the next through +.
 */
package com.cyvafen.pesa.domain.billpay

abstract class BillPayStateTransition(val description: String) {
    abstract operator fun plus(main: BillPayViewState): BillPayViewState

    override fun toString(): String = "BillPayStateTransition(description='$description')"
}
