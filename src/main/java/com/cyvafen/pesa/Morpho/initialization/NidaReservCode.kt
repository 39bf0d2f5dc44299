/*
 * Function object that reads the reserv code from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaReservCode : (Services) -> String by { it.getReservCode }
