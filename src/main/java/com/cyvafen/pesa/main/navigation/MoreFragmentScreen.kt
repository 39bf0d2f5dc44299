/*
 * Function object returning a newly constructed MoreFragment on each invoke.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.shop.buybundleNew.MoreFragment

object MoreFragmentScreen : () -> MoreFragment {
    override fun invoke() = MoreFragment()
}
