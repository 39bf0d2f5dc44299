/*
 * Lambda that saves "Agent" as the request type in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private val BulkUploadFragmentHandleResultNIDA3 = { module: Services ->
    module.preferences.saveRequestType("Agent")
}
