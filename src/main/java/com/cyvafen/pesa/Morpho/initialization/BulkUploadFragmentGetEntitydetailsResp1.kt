/*
 * Lambda that builds and returns a FingerPrintInterator from the api and preferences of the given
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

private val BulkUploadFragmentGetEntitydetailsResp1 = { module: Services ->
    FingerPrintInterator(module.api, module.preferences)
}
