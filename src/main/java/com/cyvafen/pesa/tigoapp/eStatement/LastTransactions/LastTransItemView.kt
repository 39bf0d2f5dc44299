/*
 * Inflates one transaction row and fills its text views from a lastTransData record. Each text
 * field shows a dash placeholder when its value is null or empty. The receiver row is hidden on
 * every render. The sender row is shown only when transaction details exist. The round icon's
 * background marks money out or money in.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.lastTransData
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

import kotlinx.android.synthetic.main.tigoapp_last_five_trans_item.view.*

public class LastTransItemView constructor(
  context: Context,
  attrs: AttributeSet? = null
): LinearLayout(context, attrs), RenderingView<lastTransData> {

    init {
        // Attaching the inflated layout to this LinearLayout is what lets the synthetic view
        // references in render resolve to this item's own children.
        LayoutInflater.from(context).inflate(R.layout.tigoapp_last_five_trans_item, this)
    }

    public override fun render(viewState: lastTransData) {


        txt_service_category.text = if(viewState.serviceCategory == null || viewState.serviceCategory == "" ){
            "-----"
        }else{
            viewState.serviceCategory
        }

        // The amount gets a currency prefix only when present: a transactionAmount of "500"
        // displays as "Tsh 500", while null or "" shows the dash placeholder.
        txt_transaction_amount.text = if(viewState.transactionAmount == null || viewState.transactionAmount =="" ){
            "-----"
        }else{
            "Tsh ${viewState.transactionAmount}"
        }

        if(viewState.destinationMsisdn == null || viewState.destinationMsisdn == "" ){
        }

        lnr_receiver_row.hide()

        txt_destinationmsisdn.text = if(viewState.destinationMsisdn == null || viewState.destinationMsisdn == "" ){
            "-----"
        }else{
            viewState.destinationMsisdn
        }

        txt_transactionID.text = if(viewState.transactionId == null || viewState.transactionId == "" ){
            "-----"
        }else{
            viewState.transactionId
        }

        txt_trxdate.text = if(viewState.trxDate == null || viewState.trxDate == "" ){
            "-----"
        }else{
            viewState.trxDate
        }

        txt_transaction_type.text = if(viewState.transactionType == null || viewState.transactionType == "" ){
            "-----"
        }else{
            viewState.transactionType
        }

        // Both branches set visibility, so rendering again with different data switches the sender
        // row either way rather than keeping its previous state.
        if(viewState.transDetails == null || viewState.transDetails == "" ){
            lnr_sender_row.hide()
        }else{
            lnr_sender_row.show()
            txt_sender_desc.text = viewState.transDetails
        }

        // isMoneyOut is nullable, and null is treated like false, so a record with no direction
        // gets the money-in background.
        if(viewState.isMoneyOut != null && viewState.isMoneyOut!!){
            img_round.setBackgroundResource(R.drawable.round_money_out)
        }else{
            img_round.setBackgroundResource(R.drawable.round_money_in)
        }

    }
}
