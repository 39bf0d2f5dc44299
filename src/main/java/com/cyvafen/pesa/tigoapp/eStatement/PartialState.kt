/*
 * Closed set of updates folded into TigoappeStatementViewState through its plus operator.
 */
package com.cyvafen.pesa.tigoapp.eStatement

sealed class PartialState
