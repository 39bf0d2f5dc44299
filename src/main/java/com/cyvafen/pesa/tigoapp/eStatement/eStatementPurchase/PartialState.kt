/*
 * Root type of the updates that EstatementPurchaseViewState's plus operator applies.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

sealed class PartialState
