/*
 * Handles a tap on the favorites control. It captures the current time as text and hands a
 * FavoriteLogger to fromServices to log the event. It then marks the fragment as showing favorites
 * and emits the favorites category into the fragment's selection stream.
 */
package com.cyvafen.pesa.billpay

import android.view.View

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.billpay.SelectableCategory

import com.cyvafen.pesa.fromservices.*
import java.text.SimpleDateFormat
import java.util.Calendar

internal class FavoriteClickListener(val fragment: BillPayFragment) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val calendar = Calendar.getInstance()
        // The pattern carries no time zone and uses the default locale, so month abbreviations
        // follow the device language.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(calendar.time)

        /*Telem : On Click on favorite*/


        fromServices(fragment, FavoriteLogger(this, formattedDate))

        // Set before the emission below, so anything reacting to the new category already sees
        // favselected as true.
        fragment.favselected = true
        val category = SelectableCategory(
            SelectableCategory.FAVORITE_ID,
            "Favorite",
            SelectableCategory.FAVORITES_CATEGORY_ICON,
            false
        )
        fragment.categorySelections.onNext(category)
    }
}
