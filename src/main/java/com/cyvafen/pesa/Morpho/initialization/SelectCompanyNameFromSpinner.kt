/*
 * Copies the text of the companySpinnerValue TextView in the listener's fragment into
 * Services.bulkSelectedCompanyName; throws NullPointerException if that fragment's view is null
 * when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal class SelectCompanyNameFromSpinner(
  private val outer: SelectCompanyDetailsClickListener
) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.bulkSelectedCompanyName = outer.fragment.view!!.findViewById<TextView>(R.id.companySpinnerValue).text.toString()
  }
}
