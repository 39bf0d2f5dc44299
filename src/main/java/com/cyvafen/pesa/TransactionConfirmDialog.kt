/*
 * Shows a confirmation dialog that lists a transaction summary as labelled rows, with an optional
 * message for partial success. The constructor passes the layout, the confirmation title and the
 * button setup to Dialog; by default that setup is a single OK confirm button. onCreate then fills
 * the views, turning each non-blank summary value into a TransactionInfoItem labelled by
 * getMessageIdForField. Confirming only closes the dialog.
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.widget.TextView

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.transfers.TransactionInfoListView

open class TransactionConfirmDialog(context: Context,
                                                private val summary: Map<SummaryField, String?>,
                                                private val partialSuccessMessage: String? = null,
                                                @LayoutRes private val contentId: Int = R.layout.transaction_confirm_dialog,
                                                dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)) :
        Dialog(context,
                contentId,
                R.string.confirmation,
                dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val partialSuccessMessageText = partialSuccessMessage
        if (partialSuccessMessageText != null) {
            findViewById<TextView>(R.id.message).setText(partialSuccessMessageText)
        }
        val infoListView = findViewById<TransactionInfoListView>(R.id.info_list)
        // Null or blank values are dropped, so those fields get no row, and rows follow the
        // summary map's iteration order. Each key becomes a label string id, and since every field
        // maps to a different id, toMap merges no entries.
        infoListView.render(summary
                .filterValues { !it.isNullOrBlank() }
                .map { getMessageIdForField(it.key) to it.value }
                .toMap()
                .map {
                    // Values are already non-blank here, so the empty fallback only satisfies the
                    // nullable type.
                    TransactionInfoItem(it.key, it.value ?: "")
                })
    }

    @StringRes
    private fun getMessageIdForField(field: SummaryField): Int = when (field) {
        SummaryField.AGENT_NAME -> R.string.agent_name
        SummaryField.NO_OF_SHARES -> R.string.no_of_shares
        SummaryField.AGENT_CODE -> R.string.agent_code
        SummaryField.RECEIVER_NAME -> R.string.receiver
        SummaryField.RECEIVER_NUMBER -> R.string.phone_number
        SummaryField.BANK_NAME -> R.string.bank_name
        SummaryField.ACCOUNT_NUMBER -> R.string.account_number
        SummaryField.BUSINESS_NAME -> R.string.business_name
        SummaryField.BUSINESS_NUMBER -> R.string.business_number
        SummaryField.FEE -> R.string.fee_vat_inclusive
        SummaryField.AMOUNT -> R.string.amount
        SummaryField.TRANSACTION_ID -> R.string.transaction_id
        SummaryField.TOTAL -> R.string.total
        SummaryField.LOCATION -> R.string.location
        SummaryField.TRANSACTION_DATE -> R.string.date
        SummaryField.MERCHANT_ID -> R.string.merchant_no
        SummaryField.MERCHANT_NAME -> R.string.merchant_name
        SummaryField.PACKAGE_NAME -> R.string.bundle
        SummaryField.ORDER_ID -> R.string.order_id
    }

    /**
     * Confirming just closes the dialog and does nothing else.
     */
    override fun onConfirmClicked() {
        dismiss()
    }
}
