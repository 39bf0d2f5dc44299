package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The click listener drops the first three characters of this value.
 */
val ShowErrorDialogRetailerMsisdn: Services.() -> String = { this.preferences.retrieveMsisdn() }
