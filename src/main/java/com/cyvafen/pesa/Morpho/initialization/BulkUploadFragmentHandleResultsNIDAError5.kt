/*
 * Lambda that saves "App" as the request type in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private val BulkUploadFragmentHandleResultsNIDAError5 = { module: Services ->
    module.preferences.saveRequestType("App")

}
