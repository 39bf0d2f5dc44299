/*
 * Overwrites the bundle tab position and the chapchap validity filter in the shared buy-bundle
 * state; if offers, bundle or chapchap is null, that assignment is skipped without error.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object BundleFilterTestSetter : (Services) -> Unit {
    override fun invoke(dependencies: Services) {

        dependencies.getBuybundle.offers?.bundle?.tabposition = 3
        dependencies.getBuybundle.offers?.chapchap?.filterValidity = "testTest"
    }
}
