/*
 * Lists the key/value details of an activity-log entry, one text row per map entry, with each key
 * translated to a display label. Labels are resolved from string resources once at construction.
 * Each render clears the rows built by the previous call. It then either shows the view and
 * rebuilds the rows in the map's iteration order, or hides the view when the map is empty.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.R.string.*
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import kotlinx.android.synthetic.main.additional_info_view.view.*

class AdditionalInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<Map<String, String>> {

	// Maps additional-info keys reported by the API to their display labels
	private val keys: List<Pair<String, String>> = with(context) {
		listOf(
			api_additional_amount to amount,
			api_additional_fee to fee,
			api_additional_transaction_description to transaction_description,
			api_additional_transaction_id to transaction_id,
			api_additional_wallet_id to wallet_id,
			api_additional_wallet_id to wallet_affected,
			api_additional_bank_id to bank_id,
			api_additional_bank_name to bank_name,
			api_additional_account_number to account_number,
			api_additional_company_id to company_id,
			api_additional_reference_number to reference_number,
			api_additional_company_name to company_name,
			api_additional_model to model,
			api_additional_agent_id to agent_id,
			api_additional_product_description to product_description,
			api_title_appref to app_ref
		)
			.map { Pair(getString(it.first), getString(it.second)) }
	}

	init {
		inflate(context, R.layout.additional_info_view, this)
	}

	override fun render(viewState: Map<String, String>) {
		// Clearing first keeps rows from an earlier render from piling up when the same view is
		// rendered again.
		this.container.removeAllViewsInLayout()
		if (viewState.isNotEmpty()) {
			this.show()
			viewState.forEach {
				// The row is inflated without a parent so it can be added to the container
				// afterwards. The cast requires the layout's root to be a TextView, otherwise it
				// throws ClassCastException.
				View.inflate(this.context, R.layout.additional_info_item, null)
					.let { textView -> textView as TextView }
					.apply {
						// The label and the value are substituted into the separator format
						// string, in that order.
						this.text = this@AdditionalInfoView.context.getString(R.string.additional_info_separator, getName(it.key), it.value)
					}
					.also { this.container.addView(it) }
			}
		} else {
			this.hide()
		}
	}

	// A linear scan where the first pair whose API key matches supplies the label. An unknown key
	// such as "ref" yields "refMISSING".
	private fun getName(key: String): String = keys.firstOrNull { it.first == key }?.second ?: "${key}MISSING"
}
