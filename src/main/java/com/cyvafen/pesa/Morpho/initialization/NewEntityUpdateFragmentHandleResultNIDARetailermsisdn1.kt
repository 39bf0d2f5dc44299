/*
 * Reads and returns the MSISDN stored in the services' preferences without changing any state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NewEntityUpdateFragmentHandleResultNIDARetailermsisdn1 : Function1<Services,String> {

    override fun invoke(fromservices: Services) = fromservices.preferences.retrieveMsisdn()
}
