/*
 * Gathers the purchase details from the cached bundle item and the view state's summary fields,
 * then passes them to the activity's success dialog.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

/**
 * Shows the package success dialog with the recipient, bundle title,
 * transaction id, commission and package name of the purchase.
 */
internal class PackageSuccessAction(private val viewState: PaybyTigoPesaViewState) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val headline = activity.getString(R.string.package_successfully)
        val recipientFullName = activity.fromServices(RecipientFullNameOf)
        val recipientNumber = activity.fromServices(RecipientNumberOf)
        // The title is required here: a null title throws NullPointerException before trim strips
        // the outer whitespace.
        val offerDescription = activity.fromServices(RenderBundleTitle)!!.trim()
        // Both summary lookups use !!, so the view state must already hold a transaction id and a
        // package name.
        val transactionId = viewState.summaryFields[SummaryField.TRANSACTION_ID]!!
        // Example: a commission of "500" is shown as "500 Tsh"; a null commission throws.
        val commission = activity.fromServices(RenderCommission)!! + " Tsh"
        val packageName = viewState.summaryFields[SummaryField.PACKAGE_NAME]!!

        activity.ShowSuccessDetailsDialog(
                false,
                true,
                headline,
                recipientFullName,
                recipientNumber,
                offerDescription,
                transactionId,
                commission,
                packageName
        )
    }
}
