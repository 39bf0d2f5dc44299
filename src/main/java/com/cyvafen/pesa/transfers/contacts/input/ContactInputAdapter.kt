/*
 * Shows recipients that match typed text as autocomplete rows. The adapter shows no rows until its
 * filter publishes a result, which replaces filteredItems and redraws the list. Each row view is
 * inflated once, reused through convertView, and filled from the recipient at that position.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.onlyShowIf

class ContactInputAdapter(private val context: Context, items: List<Recipient>) : BaseAdapter(), Filterable {

    val items: List<Recipient> = items
    /**
     * Rows currently shown. getItem, getCount and getView read it, and only the filter callback
     * writes it.
     */
    private val filteredItems = mutableListOf<Recipient>()

    override fun getItem(position: Int): Recipient = filteredItems[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int = filteredItems.size
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: View.inflate(context, com.cyvafen.pesa.R.layout.autocomplete_contact_pick_item, null)
        val recipient: Recipient = filteredItems[position]

        with (view.findViewById<View>(tz.tigo.tigoshop.R.id.name) as TextView) {
            this.text = recipient.fullName
            // Hides the name line when the recipient's name is blank, leaving only the number.
            onlyShowIf(recipient.fullName.isNotBlank())
        }
        with (view.findViewById<View>(com.cyvafen.pesa.R.id.phone) as TextView) {
            this.text = recipient.number
        }
        view.findViewById<ImageView>(com.cyvafen.pesa.R.id.verified).onlyShowIf(recipient.verified)
        (view.findViewById<View>(com.facebook.R.id.icon) as? ImageView)?.loadImage(recipient.photo, com.cyvafen.pesa.R.drawable.user_placeholder)

        return view
    }

    override fun getFilter(): ContactInputFilter {
        // Each call builds a new filter over the full constructor list, so a new query is never
        // limited to an earlier result.
        return ContactInputFilter(items) { freshlyFiltered ->
            this.filteredItems.clear()
            this.filteredItems += freshlyFiltered
            notifyDataSetChanged()
        }
    }
}
