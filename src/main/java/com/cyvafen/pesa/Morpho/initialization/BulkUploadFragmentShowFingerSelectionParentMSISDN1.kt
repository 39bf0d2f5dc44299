/*
 * Lambda that reads the stored MSISDN from the given Services' preferences and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private val BulkUploadFragmentShowFingerSelectionParentMSISDN1 = { module: Services ->
    module.preferences.retrieveMsisdn()

}
