/*
 * Implements a function type by delegating to a lambda that returns getReservCode from the
 * Services passed in.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AlertReserveCode2 : (Services) -> String by ({ it.getReservCode })
