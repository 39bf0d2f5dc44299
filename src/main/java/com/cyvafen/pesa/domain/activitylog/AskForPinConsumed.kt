/*
 * Partial update that lowers the PIN prompt flag and carries no data.
 */
package com.cyvafen.pesa.domain.activitylog

class AskForPinConsumed : PartialState()
