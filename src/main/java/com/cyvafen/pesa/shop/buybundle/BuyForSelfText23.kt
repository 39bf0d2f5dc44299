/*
 * Returns the cached item's isBuyforself flag as "true" or "false", throwing if either is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object BuyForSelfText23 : Function1<Services,String>
{

    override fun invoke (services: Services):String = services.cachedBuybundleitem!!.isBuyforself!!.toString()

}
