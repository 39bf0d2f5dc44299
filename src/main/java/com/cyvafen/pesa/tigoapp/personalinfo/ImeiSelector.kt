/*
 * Reads the IMEI saved in the services' preferences through retrieveIMEI.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object ImeiSelector : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
