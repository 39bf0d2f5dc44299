/*
 * Returns getReservCode from the given Services, the same lookup AlertReserveCode2 performs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AlertReserveCode3 : (Services) -> String by ({ it.getReservCode })
