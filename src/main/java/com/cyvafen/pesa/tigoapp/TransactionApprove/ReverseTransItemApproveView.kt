/*
 * List row that shows one transaction awaiting approval. Its layout is inflated once, at
 * construction. Each render call writes the fields of a TransactionReverseData into the
 * synthetic-bound text views, so a reused row is overwritten.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.hide

import kotlinx.android.synthetic.main.tigoapp_transaction_reverse_item.view.*

class ReverseTransItemApproveView constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<TransactionReverseData> {
    init {
        LayoutInflater.from(context).inflate(R.layout.tigoapp_transaction_reverse_item, this)
    }

    override fun render(viewState: TransactionReverseData) {

        // Null or empty values show the placeholder "-----"; a value made only of spaces is not
        // empty and is shown as it is.
        txt_service_category.text = if(viewState.serviceType != null && viewState.serviceType != "") viewState.serviceType else "-----"
        txt_transaction_amount.text = if(viewState.amount != null && viewState.amount != "") viewState.amount else "-----"
        txt_trxdate.text = if(viewState.transferDateTime != null && viewState.transferDateTime != "") viewState.transferDateTime else "-----"
        // The transaction type view gets no text; instead, the project's hide extension is applied
        // to it on every render.
        txt_transaction_type.run { hide() }
        txt_sendermsisdn.text = if(viewState.senderMSISDN != null && viewState.senderMSISDN != "") viewState.senderMSISDN else "-----"
        txt_destinationmsisdn.text = if(viewState.receiverMSISDN != null && viewState.receiverMSISDN != "") viewState.receiverMSISDN else "-----"
        txt_transactionID.text = if(viewState.transactionID != null && viewState.transactionID != "") viewState.transactionID else "-----"

    }
}
