/*
 * Returns services.getHBBMSISDN as it stands, as a function of the services object.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object HbbMsisdnText : (Services) -> String {
  override operator fun invoke(services: Services): String {
    return services.getHBBMSISDN
  }

}
