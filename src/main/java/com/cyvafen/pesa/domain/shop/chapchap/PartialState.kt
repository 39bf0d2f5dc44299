/*
 * Sealed root of chapchap partial states; plus must handle each subclass.
 */
package com.cyvafen.pesa.domain.shop.chapchap

sealed class PartialState
