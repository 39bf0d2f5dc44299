package com.cyvafen.pesa.toolbar

import android.support.annotation.StringRes
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.search.SearchQueryPhrase

/**
 * Defines how to show the Toolbar
 * @property visible set to true to make the toolbar show
 * @property titleId an optional toolbar title's string resource
 * @property title an optional toolbar title
 * @property showBackArrow set to true to display the back arrow for returning to previous screen
 * @property showSearch set to true to show the search function
 * @property onQuery handler to submit/change search queries
 */
class ToolbarSetup(
        val visible: Boolean = true,
        @StringRes val titleId: Int? = null,
        val title: String? = null,
        val showBackArrow: Boolean = false,
        val showSearch: Boolean = false,
        val showRefresh: Boolean = false,
        val showTitle: Boolean = true,
        val onQuery: (SearchQueryPhrase) -> Unit = { },
        /** The money screens' toolbar style (Tigo Money colours). */
        val isTigoMoneyToolbar: Boolean = false){

    companion object {
        /**
         * Created once when the companion is first used, so TigoApplication.name is read only at
         * that time. showTitle is false, so the title is not displayed.
         */
        val DEFAULT = ToolbarSetup(visible = true, title = TigoApplication.name, showBackArrow = false, showSearch = false,showRefresh = false,showTitle = false)
    }

    // Leaves out the titles, showTitle and the onQuery lambda.
    override fun toString(): String {
        return "ToolbarSetup(visible=$visible, showBackArrow=$showBackArrow, showSearch=$showSearch," +
                "showRefresh=$showRefresh)"
    }
}
