/*
 * Connects a tiled view to its interactor: tile clicks go to navigateTo, and the interactor's
 * visible tile ids become the rendered state.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler

class TiledPresenter(
        scheduler: Scheduler? = null,
        private val interactor: TiledInteractor,
        private val apiTileNames: List<String>
) : RxPresenter<TiledView, List<String>>(scheduler) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: TiledView) {
        view.tileClicks()
                .subscribe(interactor::navigateTo)
                .watchLifecycle()

        interactor.getVisibleTiles().apply {
            // minus drops every entry found in apiTileNames, so visible [a, b, c] with supported
            // [a, c] logs [b] (1), and an empty difference logs nothing.
            minus(apiTileNames)
                    .takeIf(List<String>::isNotEmpty)
                    ?.also {
                        logError(tag.method("bindIntentions")) {
                            "Tiles: $it (${it.size}) are not supported by application! " +
                                    "Possible implementation error or backend has changed"
                        }
                    }

            // this is the unfiltered list from getVisibleTiles, so unsupported tiles are still
            // pushed to the view after being logged.
            pushState(this)
        }
    }
}
