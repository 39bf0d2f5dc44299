/*
 * Passes through the value of getHBBMSISDN from the given Services unchanged.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object HbbMsisdn24 : Function1<Services,String>
{

    override fun invoke(services: Services) = services.getHBBMSISDN
}
