/*
 * Renders a list of banks as radio-button rows with a remove-favorite icon, keeping one selected
 * bank in the adapter. Selection is set either by the base class's preselection hook, which only
 * stores it, or by setSelectedBank/unselectBank, which also trigger a full re-render. Each render
 * checks the radio whose bank equals the stored selection, and row clicks are bound to the radio
 * button.
 */
package com.cyvafen.pesa.banktransfer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.banktransfer.FavoritableBank
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BanksAdapter(context: Context) : BaseAdapter<FavoritableBank, String>(
        context,
        R.layout.bank_item
) {
    private val tag = Tag(Layer.VIEW, this)
    /**
     * At most one bank is checked at a time, because render checks a row only when its item equals
     * this value.
     */
    private var selectedBank: FavoritableBank? = null

    /**
     * Defaults to a no-op, so clicks on the remove icon do nothing until a caller assigns a
     * handler.
     */
    var onFavoriteRemoveClicked: (FavoritableBank) -> Unit = {}

    override fun render(view: View, item: FavoritableBank) {
        val radioButton = view.findViewById<View>(R.id.radio) as? RadioButton
        if (radioButton != null) {
            radioButton.text = item.name
            radioButton.isChecked = item == selectedBank
        } else {
            logError(tag.method("render")) { "Layout '$view' did not contain a ${RadioButton::class.java.simpleName} view with the ID of R.id.radio. Data can't be rendered. Check the implementation!" }
        }
        val removeFavoriteIcon: ImageView? = view.findViewById<ImageView>(R.id.remove_favorite)
        if (removeFavoriteIcon != null) {
            removeFavoriteIcon.onlyShowIf(item.isFavorite)
            // Re-registered on every render, so a recycled row reports the bank it currently shows
            // rather than an earlier one.
            removeFavoriteIcon.setOnClickListener {
                onFavoriteRemoveClicked(item)
            }
        } else {
            logError(tag.method("render")) { "Layout '$view' did not contain a ${ImageView::class.java.simpleName} view with the ID of R.id.remove_favorite. Data can't be rendered. Check the implementation!" }
        }
    }

    /**
     * Binds the item click to the radio button instead of the whole row view.
     */
    override fun setupOnItemClick(item: FavoritableBank, view: View) {
        val radioButton = view.findViewById<View>(R.id.radio)
        super.setupOnItemClick(item, radioButton)
    }

    /**
     * Stores the selection without notifyDataSetChanged, unlike setSelectedBank, so rows refresh
     * only on the next render.
     */
    override fun onItemPreselected(item: FavoritableBank) {
        selectedBank = item
    }

    /**
     * Banks with the same name count as the same item.
     */
    override fun recognizeItemIdentityBy(item: FavoritableBank): String {
        return item.name
    }

    fun setSelectedBank(item: FavoritableBank) {
        setSelectedBankAndRefresh(item)
    }

    fun unselectBank() {
        setSelectedBankAndRefresh(null)
    }

    /**
     * notifyDataSetChanged re-runs render for the visible rows, which moves the checked state to
     * the new selection.
     */
    private fun setSelectedBankAndRefresh(bank: FavoritableBank?) {
        selectedBank = bank
        notifyDataSetChanged()
    }
}
