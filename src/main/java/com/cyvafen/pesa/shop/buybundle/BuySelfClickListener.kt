/*
 * Handles the buy-for-self button: it logs a timestamped analytics event, then branches on the
 * stored HBB flag. For HBB callers it loads the entity for the HBB number, shows the HBB bundle
 * and airtime controls with their separator, hides the regular bundle content and marks the cached
 * purchase as for self. For other callers it selects the self offer and signals the top-up flow.
 */
package com.cyvafen.pesa.shop.buybundle

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import java.text.SimpleDateFormat
import java.util.Calendar

class BuySelfClickListener(val fragment: PlanDetailWithContactFragment) : View.OnClickListener {
	override fun onClick(v: View?) {
		var calendar = Calendar.getInstance()
		val date = calendar.time
		// The pattern gives the day, the abbreviated month name, a four-digit year and 24-hour
		// time, in the default locale.
		val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(date)
		fromServices(fragment, LogSelfEvent(this, formattedDate))
		with(fragment) {
			// HBB callers choose the bundle on this screen; others go straight to the top-up flow
			if (fromServices(fragment, IsCallFromHbb)) {
				getEntity(fromServices(fragment, GetHbbMsisdn))
				requireView().findViewById<ConstraintLayout>(R.id.hbb_buybundle_content).visibility = View.VISIBLE
				requireView().findViewById<Button>(R.id.hbb_airtime).visibility = View.VISIBLE

				requireView().findViewById<TextView>(R.id.or_label_1).visibility = View.VISIBLE
				requireView().findViewById<View>(R.id.separator_left_1).visibility = View.VISIBLE
				requireView().findViewById<View>(R.id.separator_right_1).visibility = View.VISIBLE

				requireView().findViewById<ConstraintLayout>(R.id.buybundle_content).visibility = View.GONE
				fromServices(fragment, MarkBuyForSelf)
			} else {
				fromServices(fragment, SelectSelfOffer)
				topUpToMyPhoneIntentions.onNext(Unit)
			}
		}
	}

}
