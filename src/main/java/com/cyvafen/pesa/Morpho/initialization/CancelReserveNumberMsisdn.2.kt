package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The MSISDN here comes from getScannedSIMBardcode, not from getSMSMSISDN.
 */
object CancelReserveNumberMsisdn : (Services) -> String by ({ it.getScannedSIMBardcode })
