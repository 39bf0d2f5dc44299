/*
 * Lambda that saves "TestAgent" as the request type in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private val BulkUploadFragmentCallVerify1 = { module: Services ->
    module.preferences.saveRequestType("TestAgent")

}
