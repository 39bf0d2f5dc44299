/*
 * A contact list row that inflates its own layout once and, on each render call, copies a
 * recipient's full name, number and photo into that layout's views, with a placeholder image as
 * the fallback for the photo.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.loadImage

class ContactPickerItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), RenderingView<Recipient> {

    init {
        // The layout is attached to this view, so the findViewById calls in render find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.contact_picker_list_item, this, true)
    }

    override fun render(viewState: Recipient) {
        findViewById<TextView>(R.id.name).text = viewState.fullName
        findViewById<TextView>(R.id.number).text = viewState.number
        findViewById<ImageView>(R.id.image).loadImage(viewState.photo, R.drawable.user_placeholder)
    }
}
