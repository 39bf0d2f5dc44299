/*
 * Sealed root of the partial updates that the view state's plus operator matches.
 */
package com.cyvafen.pesa.domain.shop.buybundle

sealed class HBBPartialState
