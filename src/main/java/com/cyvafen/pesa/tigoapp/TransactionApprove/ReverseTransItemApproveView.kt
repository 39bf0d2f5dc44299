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
    // Inflates the item layout into this view itself, so the synthetic field lookups in render
    // resolve here.
    init {
        LayoutInflater.from(context).inflate(R.layout.tigoapp_transaction_reverse_item, this)
    }

    override fun render(viewState: TransactionReverseData) {

        // Null and empty values both show the "-----" placeholder; whitespace-only strings are
        // shown as they are.
        txt_service_category.text = if(viewState.ServiceType != null && viewState.ServiceType != "") viewState.ServiceType else "-----"
        txt_transaction_amount.text = if(viewState.Amount != null && viewState.Amount != "") viewState.Amount else "-----"
        txt_trxdate.text = if(viewState.TransferDateTime != null && viewState.TransferDateTime != "") viewState.TransferDateTime else "-----"
        // The transaction type field is hidden on every render, whatever the data holds.
        txt_transaction_type.run { hide() }
        txt_sendermsisdn.text = if(viewState.SenderMSISDN != null && viewState.SenderMSISDN != "") viewState.SenderMSISDN else "-----"
        txt_destinationmsisdn.text = if(viewState.ReceiverMSISDN != null && viewState.ReceiverMSISDN != "") viewState.ReceiverMSISDN else "-----"
        txt_transactionID.text = if(viewState.TransactionID != null && viewState.TransactionID != "") viewState.TransactionID else "-----"

    }
}
