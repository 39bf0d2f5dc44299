/*
 * Partial state with no data that signals leaving the balance screen.
 */
package com.cyvafen.pesa.domain.balance

class BackOutOfScreen : PartialState()
