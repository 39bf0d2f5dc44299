/*
 * Extension functions on Activity that inflate toolbar menus. The first inflates the search menu,
 * shows or hides its search item, and resets the SearchView. It then forwards each text change,
 * submit and close to onQuery as a SearchQueryPhrase. The second inflates the refresh menu only.
 * Both return true on every path, so the menu is displayed.
 */
package com.cyvafen.pesa.toolbar

import android.app.Activity
import android.os.Build
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.SearchView
import android.view.Menu
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.logDebug

/**
 * Sets up the search options menu, having [showSearch] to set the search item visibility and assinging [onQuery] to handle changes on
 * the search query
 */
fun Activity.onCreateSearchOptionsMenu(menu: Menu?,
                                       showSearch: Boolean = false,
                                       onQuery: (SearchQueryPhrase) -> Unit = { }
): Boolean {
    logDebug(Tag(Layer.VIEW, this).method("onCreateSearchOptionsMenu"), {
        "Setting up search options menu ${if (showSearch) "showing" else "hiding"} search item"
    })
    menuInflater.inflate(R.menu.search_menu, menu)
    menu?.let { menu ->
        menu.findItem(R.id.action_search)?.let { searchItem ->
            searchItem.isVisible = showSearch
            val searchView = MenuItemCompat.getActionView(searchItem) as SearchView
            // Reset the SearchView's state whenever the search menu is created
            searchView.post {
                searchView.clearFocus()
                searchView.setQuery("", false)
                searchView.setIconified(true)
                if (Build.VERSION.SDK_INT >= 14) {
                    searchItem.collapseActionView()
                }
            }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // The flag is true for a submit and false for a keystroke, which is how the
                    // two events are told apart.
                    onQuery(SearchQueryPhrase(query, true))
                    return true
                }

                // A null text becomes an empty string, so onQuery always receives a non-null
                // phrase.
                override fun onQueryTextChange(newText: String?): Boolean {
                    onQuery(SearchQueryPhrase(newText ?: "", false))
                    // Returning false leaves the SearchView's own handling in place, while a
                    // submit returns true to mark it handled.
                    return false
                }
            })
            searchView.setOnCloseListener(object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    // Returning false lets the SearchView clear its text and collapse as usual.
                    onQuery(SearchQueryPhrase.EMPTY)
                    return false
                }
            })

            // A hidden search item still reports an empty phrase once, so an earlier query does
            // not keep filtering.
            if (!showSearch) {
                onQuery(SearchQueryPhrase.EMPTY)
            }
            return true
        }
    }
    return true
}

/**
 * Inflates the refresh menu rather than the search menu and returns true.
 */
fun Activity.onCreateSearchOptionsMenuforSubscriberlist(menu: Menu?,
                                       showSearch: Boolean = false,
                                       onQuery: (SearchQueryPhrase) -> Unit = { }
): Boolean {
    logDebug(Tag(Layer.VIEW, this).method("onCreateSearchOptionsMenu"), {
        "Setting up search options menu ${if (showSearch) "showing" else "hiding"} search item"
    })
    menuInflater.inflate(R.menu.refresh_menu, menu)

    return true
}
