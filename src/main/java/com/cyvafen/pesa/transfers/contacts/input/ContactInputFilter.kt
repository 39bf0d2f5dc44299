/*
 * Matches recipients against typed text and hands the matches to a callback. Android runs
 * performFiltering on a worker thread and publishResults on the main thread, where the callback
 * fires.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.widget.Filter
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

class ContactInputFilter(private val items: List<Recipient>, private val publishResult: (List<Recipient>) -> Unit) :
    Filter() {

    override fun convertResultToString(resultValue: Any): String {
        // A picked suggestion fills the text field with the phone number, not the name.
        return (resultValue as Recipient).number
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null constraint becomes an empty string, which every name and number contains, so all
        // items match.
        val prefix: CharSequence = constraint ?: ""
        val filteredResults: List<Recipient> = items.filter {
            // Matches anywhere in the name or number and ignores case, so "ali" matches "Khalid".
            setOf(it.fullName, it.number).any { it.contains(prefix, ignoreCase = true) }
        }
        return FilterResults().also {
            it.values = filteredResults
            it.count = filteredResults.size
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        (results?.values as? List<Recipient>)?.let { publishResult(it) }
    }
}
