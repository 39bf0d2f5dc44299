/*
 * Runs the favorites screen by turning user actions into Rx streams and drawing each view state a
 * presenter sends back. Search phrases from the toolbar menu and edit or pay taps from list rows
 * go into publish subjects. After onResume binds the presenter, it reads those subjects through
 * the intention methods. The class also supplies deserializeState, which rebuilds a state from
 * saved JSON, and createPresenter, which wraps that state in a FavoritesPresenter. Each render
 * passes the state's items to the adapter.
 */
package com.cyvafen.pesa.favorites

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.favorites.FavoriteItem
import com.cyvafen.pesa.domain.favorites.FavoritesPresenter
import com.cyvafen.pesa.domain.favorites.FavoritesView
import com.cyvafen.pesa.domain.favorites.FavoritesViewState
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class FavoritesActivity
  : RxActivity<FavoritesView, FavoritesViewState>(), FavoritesView {

  // PublishSubject delivers only to current subscribers, so a tap or query emitted before the
  // presenter is bound is not replayed.
  private val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
  private val editFavoriteIntentions = PublishSubject.create<String>()
  private val payFavoriteIntentions = PublishSubject.create<String>()

  override val deserializeState: (String) -> FavoritesViewState
    get() = { json: String ->
      // Neither FavoritesViewState nor FavoriteItem has a creator Jackson can call, so the state
      // is built from the parsed tree.
      ParserProvider.instance.readTree(json).let { state ->
        FavoritesViewState(
            state.path("allItems").map {
              // With Jackson path lookups, a missing field reads as empty text, and a missing
              // amount reads as 0. The pendingEdit and pendingPayment values come back null when
              // they are absent or not text.
              FavoriteItem(it.path("name").asText(), it.path("meterNumber").asText(),
                  it.path("amount").floatValue(), it.path("currency").asText())
            },
            state.path("searchQuery").asText(),
            state.path("pendingEdit").textValue(),
            state.path("pendingPayment").textValue())
      }
    }

  // The presenter gets the main-thread scheduler and the integer resource liveSearchDelayMs, along
  // with whatever state is passed in, which may be null.
  override val createPresenter: (FavoritesViewState?) -> RxPresenter<FavoritesView, FavoritesViewState>
    get() = { state: FavoritesViewState? ->
      FavoritesPresenter(
          AndroidSchedulers.mainThread(),
          FavoritesInteractor(),
          state,
          resources.getInteger(R.integer.liveSearchDelayMs))
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    hideThumbnailInTaskSwitcher()
    setContentView(R.layout.activity_favorites)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

    val favoritesList = findViewById<RecyclerView>(R.id.favorites_list)
    // The list starts empty. Each row callback pushes a meter number into the matching subject.
    favoritesList.adapter = FavoritesAdapter(
        this, listOf(), editFavoriteIntentions::onNext, payFavoriteIntentions::onNext)
  }

  override fun onResume() {
    super.onResume()
    // Binding runs on every resume, once the views and subjects already exist.
    presenter.bindIntentions(this)
  }

  // The adapter cast depends on onCreate having installed a FavoritesAdapter on this list.
  override fun render(viewState: FavoritesViewState) {
    val favoritesList = findViewById<RecyclerView>(R.id.favorites_list)
    super.render(viewState)
    favoritesList.layoutManager = LinearLayoutManager(this)
    (favoritesList.adapter as FavoritesAdapter).updateItems(viewState.items)
  }

  // hide() exposes the subject only as an Observable, so callers can subscribe but cannot push
  // values.
  override fun searchIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()!!

  override fun editRequestedIntentions(): Observable<String> {
    return editFavoriteIntentions.hide()!!
  }

  override fun payRequestedIntentions(): Observable<String> {
    return payFavoriteIntentions.hide()!!
  }

  override fun editHandledIntentions(): Observable<String> {
    TODO("not implemented")
  }

  override fun payHandledIntentions(): Observable<String> {
    TODO("not implemented")
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when {
      // The toolbar home item closes the screen, and every other item falls through to the default
      // handling.
      item?.itemId == android.R.id.home -> {
        finish()
        true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Each phrase the search menu reports is pushed into searchIntentions.
    return onCreateSearchOptionsMenu(menu) { searchQuery: SearchQueryPhrase ->
      searchIntentions.onNext(searchQuery)
    }
  }

}
