/*
 * Holds the support number to call, null when none; plus sets it or, on dismiss, clears it.
 */
package com.cyvafen.pesa.domain.support

data class CustomerSupportViewState(
        val callSupport: String? = null) {

    operator fun plus(partialState: PartialState) = when (partialState) {
        is CallSupportViewState -> copy(callSupport = partialState.callSupportNumber)
        is CallSupportDismissed -> CustomerSupportViewState()
    }
}
