/*
 * A partial state with no fields, so its arrival alone is the signal.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

class BackOutOfScreen: PartialState()
