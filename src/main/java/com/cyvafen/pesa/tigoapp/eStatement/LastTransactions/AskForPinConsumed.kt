/*
 * A PartialState subtype with no data; its type alone is the signal.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

class AskForPinConsumed: PartialState()
