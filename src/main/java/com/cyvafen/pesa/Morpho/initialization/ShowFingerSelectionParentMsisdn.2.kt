package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val ShowFingerSelectionParentMsisdn: Services.() -> String = {  this.preferences.retrieveMsisdn() }
