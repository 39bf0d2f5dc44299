/*
 * Produces the cached bundle item's title, description and validity joined by "|", such as
 * title|description|validity.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BuybundleSummaryText34 : (Services) -> String {
    /**
     * The title!! throws NullPointerException when the title is null; description and validity are
     * appended without any null check.
     */
    override fun invoke(services: Services): String = StringBuilder()
            .append(services.getcachedBuybundleitem.title!!).append("|")
            .append(services.getcachedBuybundleitem.description).append("|")
            .append(services.getcachedBuybundleitem.validity).toString()

}
