/*
 * Function object returning a newly constructed BulkUploadFragment on each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.BulkUploadFragment

object BulkUploadFragmentScreen : () -> BulkUploadFragment {
    override fun invoke() = BulkUploadFragment()
}
