/*
 * Returns the cached item's isBuyforself flag; throws when the item or the flag is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object BuyForSelfFlag24 : Function1<Services,Boolean>
{

    override fun invoke(services: Services) = services.cachedBuybundleitem!!.isBuyforself!!

}
