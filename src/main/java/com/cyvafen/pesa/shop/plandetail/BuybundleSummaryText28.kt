/*
 * Joins the cached bundle item's title, description and validity with "|" between them into one
 * summary string.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BuybundleSummaryText28 : (Services) -> String {
    /**
     * Fails with NullPointerException on a null title; the other two fields are appended as they
     * are, so a null shows as null.
     */
    override fun invoke(services: Services): String =
            StringBuilder().append(services.getcachedBuybundleitem.title!!).append("|")
                    .append(services.getcachedBuybundleitem.description).append("|")
                    .append(services.getcachedBuybundleitem.validity).toString()

}
