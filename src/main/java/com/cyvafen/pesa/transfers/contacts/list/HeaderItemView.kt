/*
 * A section header row for the contact list. It inflates its layout once, shows a header's initial
 * as its caption on render, and getText reads the caption back.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.transfers.contacts.Header

class HeaderItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<Header> {

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_picker_header, this, true)
    }

    override fun render(viewState: Header) {
        findViewById<TextView>(R.id.caption).text = viewState.initial.toString()
    }

    /**
     * Reads the caption straight from the view, so it returns whatever the last render set.
     */
    fun getText(): String = findViewById<TextView>(R.id.caption).text.toString()
}
