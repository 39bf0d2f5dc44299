/*
 * Shows a confirmation dialog that summarises a shop transaction as an optional success message
 * above a list of labelled values. onCreate first lets the base Dialog build itself, then fills
 * the message view and renders the info list. getMessageIdForField gives each SummaryField its
 * label resource. Constructor defaults supply the layout and a single OK confirm button, and
 * confirming only dismisses the dialog.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.widget.TextView

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.shop.PlanPurchaseInfoListView

open class ShopTransactionConfirmDialog(
    context: Context,
    private val summary: Map<SummaryField, String?>,
    private val partialSuccessMessage: String? = null,
    @LayoutRes private val contentId: Int = R.layout.shop_transaction_confirm_dialog,
    dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)
) : Dialog(context, contentId, R.string.confirmation,
    dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When partialSuccessMessage is null, the success_message view keeps whatever text the
        // layout gives it.
        partialSuccessMessage?.let {
            findViewById<TextView>(R.id.success_message).text = it
        }
        // Example: {AMOUNT to "100", FEE to " ", TOTAL to null} renders one item, the amount label
        // with "100". The ?: "" only satisfies the nullable type, since null values were already
        // filtered out.
        with (findViewById<PlanPurchaseInfoListView>(R.id.info_list_data)) {
            // Only non-blank summary values are shown, labelled by their field's string resource
            render(summary.filter { it.value.isNullOrBlank().not() }.mapKeys { (field, _) ->
                getMessageIdForField(field)
            }.map { TransactionInfoItem(it.key, it.value ?: "") })
        }
    }

    @StringRes
    private fun getMessageIdForField(field: SummaryField): Int {
        // The when has no else branch, so it must cover every SummaryField constant. Adding a
        // constant stops compilation until it gets a label here.
        return when(field) {
            SummaryField.AGENT_NAME -> R.string.agent_name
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
            SummaryField.NO_OF_SHARES -> R.string.no_of_shares
        }
    }

    /**
     * Overrides the base confirm action so the single button just closes the dialog. Because the
     * class is open, subclasses may override this again.
     */
    override fun onConfirmClicked() {
        dismiss()
    }
}
