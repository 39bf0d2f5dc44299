/*
 * Shows the given categories in a three-column grid and reports the single category the user picks
 * through the onCategorySelected callback. Tapping a cell stores that category and dismisses the
 * dialog. The callback runs from onStop, not from the tap. If the dialog is dismissed without a
 * tap, onStop reports an "all" category built from the localized string instead. The adapter only
 * forwards clicks through its onRowclicked hook. Each cell view shows a category's name and an
 * icon, mapping two marker icon values to bundled drawables and loading any other value as an
 * image.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.loadImage
import kotlinx.android.synthetic.main.billpay_categories_dialog.*

class FilterByCategoriesDialog(
    context: Context,
    private val preselected: SelectableCategory? = null,
    private val categories: List<SelectableCategory>,
    private val onCategorySelected: (SelectableCategory) -> Unit
) : Dialog(
    context,
    R.layout.billpay_categories_dialog,
    dialogButtonsSetup = DialogButtonsSetup(
        ButtonSetup.NONE
    )
) {
    private val mcategories = mutableListOf<SelectableCategory>()
    private val buttons = mutableListOf<RadioButton>()
    // Stays null until a cell is tapped; onStop treats null as "nothing picked".
    private var selectedCategory : SelectableCategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter reads from this copy of the constructor list.
        mcategories.addAll(categories)
        lst_categories.layoutManager = GridLayoutManager(context, 3)
        lst_categories.adapter = CategoryAdapter(context, mcategories).apply {
            // The tap does not invoke the callback directly: it records the choice and dismisses,
            // leaving onStop to report it.
            onRowclicked = {
                selectedCategory = it
                onConfirmClicked()
            }
        }
    }

    // With no dialog buttons configured, this is reached only from a cell tap; dismissing leads to
    // onStop, which delivers the result.
    override fun onConfirmClicked() {
        dismiss()
    }

    // Reports the picked category, or "all" when nothing was picked
    override fun onStop() {
        onCategorySelected.invoke(
            selectedCategory ?: SelectableCategory.all(context.resources.getString(R.string.all))
        )
        // The callback runs before the base onStop, while the dialog still has its context for the
        // fallback string.
        super.onStop()
    }

    class CategoryAdapter(private val context: Context,
                          private val categories: List<SelectableCategory>) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

        /**
         * Defaults to a no-op until the dialog replaces it in onCreate.
         */
        var onRowclicked : (SelectableCategory) -> Unit = {}

        override fun getItemCount(): Int = categories.size
        override fun onBindViewHolder(holder: Holder?, position: Int) {
            holder?.let {
                holder.view.render(categories.get(position))
                // The click handler uses the position captured at bind time, so each rebind
                // replaces it with the current one.
                holder.view.setOnClickListener { onRowclicked.invoke(categories.get(position)) }
            }
        }

        /**
         * Every row uses the same item view, so viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder = Holder(CategoryItemView(context))

        class Holder(val view: CategoryItemView) : RecyclerView.ViewHolder(view)
    }

    class CategoryItemView constructor (context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<SelectableCategory> {
        init {
            // Inflating with this as the root attaches the layout's children directly to this
            // LinearLayout.
            LayoutInflater.from(context).inflate(R.layout.bill_pay_category_item_new,this)
        }

        override fun render(category: SelectableCategory) {
            (findViewById<TextView>(R.id.text_new)).text = category.name
            (findViewById<ImageView>(R.id.icon_new)).setImage(category.iconUrl)
        }

        /**
         * The URL is compared with the two marker constants first: a match on ALL_CATEGORY_ICON or
         * FAVORITES_CATEGORY_ICON shows a bundled drawable, while null or any other value goes to
         * loadImage.
         */
        private fun ImageView.setImage(url: String?) {
            when (url) {
                SelectableCategory.ALL_CATEGORY_ICON -> {
                    setImageResource(R.drawable.all_category_icon)
                }
                SelectableCategory.FAVORITES_CATEGORY_ICON -> {
                    setImageResource(R.drawable.favorites_category_icon)
                }
                else -> loadImage(url, null, false)
            }
        }
    }
}
