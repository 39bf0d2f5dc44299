/*
 * Returns getSMSICCID from the given Services, reading it again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallApiSendSmsIccid : (Services) -> String by ({ it.getSMSICCID })
