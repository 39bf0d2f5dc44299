/*
 * Sealed base for the updates folded into the information view state.
 */
package com.cyvafen.pesa.tigoapp.information

sealed class PartialState
