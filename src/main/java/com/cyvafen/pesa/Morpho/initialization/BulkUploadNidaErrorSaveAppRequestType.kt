/*
 * Lambda that saves "App" as the request type; it is used by the authentication failure consumer.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val BulkUploadNidaErrorSaveAppRequestType = { module: Services ->
    module.preferences.saveRequestType("App")
}
