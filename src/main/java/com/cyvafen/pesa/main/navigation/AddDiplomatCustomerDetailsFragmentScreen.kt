/*
 * Zero-argument factory that builds a new AddDiplomatCustomerDetailsFragment every time it is
 * invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.AddDiplomatCustomerDetailsFragment

object AddDiplomatCustomerDetailsFragmentScreen : () -> AddDiplomatCustomerDetailsFragment {
    override fun invoke() = AddDiplomatCustomerDetailsFragment()
}
