/*
 * Builds an alphabetically sectioned recipient list for a list view with a section index.
 * setNewItems sorts and groups the recipients, flattens them into header and contact rows, and
 * records where each header sits. getView renders those rows. The SectionIndexer methods use the
 * recorded header positions to convert between row positions and section indices.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.contacts.ContactListItem
import com.cyvafen.pesa.domain.transfers.contacts.Header
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import java.text.Collator
import java.util.Locale

class ContactPickerAdapter(
        private val context: Context,
        private val onContactPicked: (Recipient) -> Unit
) : BaseAdapter(), SectionIndexer {

    /**
     * Each character of this string is a candidate section initial.
     */
    private val possibleHeaders: String = context.getString(R.string.possibleContactsHeader)
    /**
     * Only its first character is used, as the section for names whose first character matches
     * none of possibleHeaders.
     */
    private val headerForRest: String = context.getString(R.string.headerForRest)

    // Flat list of [Header][com.cyvafen.pesa.domain.transfers.contacts.Header]s and [Recipient]s, each header followed by
    // the recipients of its section
    private val items = mutableListOf<ContactListItem>()

    /**
     * One entry per header row, in list order, holding its row index and initial. setNewItems
     * rebuilds it together with items.
     */
    private val headerPositions = mutableListOf<HeaderData>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (items[position].getViewType()) {
            ContactListItem.HEADER -> {
                // A header view is reused when the recycled view is a header. Contact rows below
                // are always built anew.
                val currentHeaderItemView = convertView as? HeaderItemView ?: HeaderItemView(context, null)
                currentHeaderItemView.render(items[position] as Header)
                currentHeaderItemView
            }
            ContactListItem.CONTACT -> {
                val currentContactItemView = ContactPickerItemView(context, null)
                currentContactItemView.render(items[position] as Recipient)
                currentContactItemView.setOnClickListener {
                    // Reads items at click time, so the click reports whichever recipient sits at
                    // this position then.
                    onContactPicked(items[position] as Recipient)
                }
                currentContactItemView
            }
            else -> {
                throw IllegalStateException(
                        "Implementation error! unrecognized contact list item type. Was ${items[position].getViewType()} " +
                                "See ContactListItem for possible values")
            }
        }
    }

    override fun getItem(position: Int): ContactListItem = items[position]
    override fun getItemId(position: Int): Long = items[position].getViewType().toLong()
    override fun getCount(): Int = items.size

    fun setNewItems(list: List<Recipient>) {
        val collator = Collator.getInstance(Locale.ROOT)
        // Primary strength ignores case and accents. "Émile" therefore lands in an E section when
        // possibleHeaders contains E.
        collator.strength = Collator.PRIMARY

        // groupBy keeps keys in order of first appearance in the sorted list, so sections follow
        // the sorted names. Every name that matches no header joins the one catch-all section,
        // placed where its first member appeared.
        val sections: Map<Char, List<Recipient>> = list.sortedWith(compareBy(collator) { it.fullName }).groupBy { recipient: Recipient ->
            collator.run {
                // fullName.first() requires every recipient to have a non-empty name. The key is
                // the matching character from possibleHeaders, not the name's own character.
                possibleHeaders.firstOrNull { equals("$it", "${recipient.fullName.first()}") } ?: headerForRest.first()
            }
        }
        // For example, sections A=[Amy, Ann] and B=[Bo] flatten to [Header A, Amy, Ann, Header B,
        // Bo].
        val flatItems = sections.flatMap { entry -> listOf(Header(entry.key)) + entry.value }
        items.clear()
        items += flatItems

        headerPositions.clear()
        // For that example headerPositions becomes [(0, A), (3, B)].
        flatItems.withIndex().forEach { (index: Int, item: ContactListItem) -> when(item) {
                is Header -> headerPositions += HeaderData(index, item.initial)
            }
        }

        notifyDataSetChanged()
    }

    override fun getSections(): Array<Char> = headerPositions.map { it.initial }.toTypedArray()

    override fun getSectionForPosition(position: Int): Int {
        // Finds the nearest header at or above the row. In the example, row 4 gives (3, B), which
        // is section 1. Rows before any header fall back to 0.
        val result: HeaderData? = headerPositions.lastOrNull { it.positionOnList <= position }
        val section: Int? = result?.let { headerPositions.indexOf(it) }
        return section?.takeIf { it != -1 } ?: 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // In the example, section 1 maps to row 3. An out-of-range index returns 0.
        return headerPositions.getOrNull(sectionIndex)?.positionOnList ?: 0
    }

    data class HeaderData(
            val positionOnList: Int,
            val initial: Char
    )
}
