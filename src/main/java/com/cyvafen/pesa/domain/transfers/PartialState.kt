/*
 * Marker type for updates that MoneyTransferViewState.plus folds into state.
 */
package com.cyvafen.pesa.domain.transfers

interface PartialState
