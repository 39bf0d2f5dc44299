/*
 * Partial state whose merge resets the support view state to empty.
 */
package com.cyvafen.pesa.domain.support

class CallSupportDismissed : PartialState()
