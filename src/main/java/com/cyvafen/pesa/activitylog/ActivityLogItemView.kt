/*
 * Displays one activity-log entry. At construction it resolves every API operation-type string and
 * its display label from resources into pairs. Each render call looks up the entry's operation
 * type among those pairs, sets the type and date text, and passes the entry's additional info to
 * the nested view that lists it.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.R.string.*
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import kotlinx.android.synthetic.main.activity_log_item.view.*

class ActivityLogItemView constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<ActivityLogItem> {

	// Maps operation types reported by the API to their display labels
	private val names: List<Pair<String, String>> = with(context) {
		// The pairs are resolved once per view from the context's string resources. Lookups
		// compare the API string exactly, and the first matching pair wins.
		listOf(
			api_title_balance to balance_check,
			api_title_register_request to new_device_registered,
			api_title_register_verify to new_device_verified,
			api_title_send_money to send_money,
			api_title_topup to top_up,
			api_title_bank_transfer to bank_transfer,
			api_title_bill_pay to bill_pay,
			api_title_device_deregistered to device_deleted,
			api_title_cash_out to cash_out,
			api_title_pin_changed to pin_change,
			api_title_chapchap to chap_chap,
			api_title_buybundle to buy_bundle,
			api_title_scratchcard to scratchcard,
			api_title_qrpayment to qr_payment
		).map { Pair(getString(it.first), getString(it.second)) }
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.activity_log_item, this)
	}

	override fun render(viewState: ActivityLogItem) {
		// Unknown operation types are shown with a "MISSING" suffix
		this.operation_type.text = with(this.names.firstOrNull { it.first == viewState.operationType }?.second) {
			// For example, an operation type "X" with no pair here is shown as "XMISSING".
			if (this == null) "${viewState.operationType}MISSING" else this
		}
		this.date.text = viewState.dateTime

		// A null additional-info map is passed on as an empty map, which makes that view hide
		// itself.
		this.additional_info.render(viewState.additionalInfo ?: emptyMap())
	}
}
