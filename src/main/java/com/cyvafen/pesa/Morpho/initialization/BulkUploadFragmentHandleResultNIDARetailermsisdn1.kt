/*
 * Lambda that reads the stored MSISDN from the given Services' preferences and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private val BulkUploadFragmentHandleResultNIDARetailermsisdn1 = { module: Services ->
    module.preferences.retrieveMsisdn()

}
