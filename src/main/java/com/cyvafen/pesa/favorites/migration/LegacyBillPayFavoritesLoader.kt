/*
 * Reads the legacy bill payment favorites from EncryptedStorge for the bill payment migrator. Its
 * ArrayList return type still satisfies the interface's Collection, because return types are
 * covariant.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context

import com.cyvafen.pesa.mfsapp.BillPaymentFavorite
import com.cyvafen.pesa.mfsapp.EncryptedStorge

import java.util.ArrayList

internal class LegacyBillPayFavoritesLoader(
        private val context: Context
) : LegacyFavoritesLoader<BillPaymentFavorite> {

    override fun load(): ArrayList<BillPaymentFavorite> {
        return EncryptedStorge.get(context).run {
            // Reads every entry under the bill payment key.
            LoadAll("BILL_PAYMENT_FAVORITE", BillPaymentFavorite::class.java)
        }
    }
}
