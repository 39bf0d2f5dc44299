/*
 * Shows favorites in a RecyclerView with one FavoriteItemView per row and forwards each row's edit
 * and pay taps as meter numbers. The adapter keeps its own mutable copy of the items. updateItems
 * hands both the old and the new list to a diff keyed by meter number, then replaces the copy's
 * contents.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyvafen.pesa.dispatchDiffUtilUpdate
import com.cyvafen.pesa.domain.favorites.FavoriteItem

class FavoritesAdapter(
    private val context: Context,
    initialItems: List<FavoriteItem>,
    private val onEdit: (meterNumber: String) -> Unit,
    private val onPay: (meterNumber: String) -> Unit
) : RecyclerView.Adapter<FavoritesAdapter.Holder>() {

  /**
   * toMutableList makes a new list, so clearing it never touches the caller's list.
   */
  private var items = initialItems.toMutableList()

  class Holder(val view: FavoriteItemView) : RecyclerView.ViewHolder(view)

  override fun getItemCount() = items.size

  override fun onBindViewHolder(holder: Holder, position: Int) {
    // Recycled views get the current item and both handlers again on every bind.
    holder.view.apply {
      render(items[position])
      onEditClick = onEdit
      onPayClick = onPay
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
    return Holder(FavoriteItemView(context).apply {
      // Rows are at least as wide as the measured list.
      minWidth = parent.measuredWidth
    })
  }

  fun updateItems(newItems: List<FavoriteItem>) {
    // The diff runs while items still holds the old rows, before they are cleared.
    dispatchDiffUtilUpdate(items, newItems) { it.meterNumber }
    items.run {
      clear()
      addAll(newItems)
    }
  }

}
