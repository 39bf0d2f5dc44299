/*
 * Shows recipients in a sectioned list, with an empty-state panel. The view inflates its own
 * layout and gives the list view an adapter. On each render it pushes the new items into the
 * adapter, then passes the section initials that result to the list.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.onlyShowIf

class ContactList(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet), RenderingView<List<Recipient>> {

    private val tag = Tag(Layer.VIEW, this)

    var onContactPicked: (Recipient) -> Unit = {}

    /**
     * The lambda reads onContactPicked at click time, so a handler assigned after construction is
     * still called.
     */
    private val adapter = ContactPickerAdapter(context) { onContactPicked(it) }

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_list, this, true)
        findViewById<Contacts>(R.id.list).adapter = adapter
    }

    override fun render(viewState: List<Recipient>) {
        logDebug(tag.method("render")) { "Rendering ${viewState.size} contacts" }
        findViewById<LinearLayout>(R.id.empty_state).onlyShowIf(viewState.isEmpty())
        adapter.setNewItems(viewState)
        // Must come after setNewItems, because getSections reflects the headers built from the
        // latest items.
        findViewById<Contacts>(R.id.list).setSections(adapter.getSections())
    }
}
