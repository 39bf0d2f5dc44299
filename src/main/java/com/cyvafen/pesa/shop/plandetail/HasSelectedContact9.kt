/*
 * Reports true when the cached bundle offer holds a selected contact other than Recipient.EMPTY,
 * compared with equals.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

object HasSelectedContact9 : (Services) -> Boolean {
	override fun invoke(services: Services): Boolean {
		return services.getcachedBuybundleitem.selectedContact != Recipient.EMPTY
	}
}
