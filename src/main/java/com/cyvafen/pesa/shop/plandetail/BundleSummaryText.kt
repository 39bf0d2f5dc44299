/*
 * Builds one text from the cached bundle item by joining title, description and validity with "|";
 * for example, title A, description B and validity C give "A|B|C".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BundleSummaryText : (Services) -> String {
  override operator fun invoke(services: Services): String {
    // The title is asserted non-null, so a null title throws instead of producing text.
    return services.getcachedBuybundleitem.title!! +
            "|" +
            services.getcachedBuybundleitem.description +
            "|" +
            services.getcachedBuybundleitem.validity
  }
}
