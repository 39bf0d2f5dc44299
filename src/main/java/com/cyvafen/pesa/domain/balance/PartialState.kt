/*
 * Sealed root of the changes that BalanceViewState.plus must handle exhaustively.
 */
package com.cyvafen.pesa.domain.balance

sealed class PartialState
