/*
 * Root type of the updates that LastTransViewState's plus operator applies.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

sealed class PartialState
