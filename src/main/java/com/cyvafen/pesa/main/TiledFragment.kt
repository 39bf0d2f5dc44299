/*
 * Base fragment for the tiled main screen: each time it resumes, it binds the presenter to this
 * view and sets up the default toolbar for its tab. Then render walks the tile grids for that tab.
 * Visible tiles get click listeners that push their name into tileClicks. Hidden tiles are moved
 * to the end of their grid and hidden. tileClicks() gives the presenter a read-only, logged view
 * of that stream.
 */
package com.cyvafen.pesa.main

import android.support.v7.widget.GridLayout
import android.view.View
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Base class for the views of the main screen, which is tiled.
 */
abstract class TiledFragment : RxFragment<TiledView, List<String>>(), TiledView {

    private val logTag by lazy { Tag(Layer.VIEW, this) }

    /**
     * Selects the grids that render walks: 0 means grid alone, any other value means the other
     * three grids. It is also passed to the toolbar setup.
     */
    abstract val getTab: Int

    abstract protected val apiTileNames: List<String>

    abstract protected val grid: GridLayout

    abstract protected val gridTigoPesa: GridLayout

    abstract protected val gridMobileSetting: GridLayout

    abstract protected val gridHelpCenter: GridLayout

    /**
     * A PublishSubject only delivers to current subscribers, so a click made before the presenter
     * subscribes is not replayed.
     */
    internal val tileClicks = PublishSubject.create<String>()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the toolbar setup, so that the presenter is listening to
        // tileClicks.
        presenter.bindIntentions(this)
        inMainActivity { setUpToolbar(ToolbarSetup.DEFAULT, getTab) }
    }

    override fun render(viewState: List<String>) {
        // render reads no data from viewState; the grid layout comes only from the tab and each
        // tile's current visibility.
        if (getTab == 0) {
            (0 until grid.childCount)
                    .map { grid.getChildAt(it) }
                    .filter { it is MainScreenTile }
                    .forEach {
                        val tile = it as? MainScreenTile
                        // Falls back to an empty name, after logging a warning, if the view is not
                        // a MainScreenTile.
                        val tileName = tile?.apiResponseName ?: { logWarning(logTag.method("render")) { "Possible implementation error. Tiled fragment contains view which is not of type ${MainScreenTile::class.java.simpleName}, but was ${it.javaClass.simpleName}" }; "" }()
                        if (it.visibility == View.VISIBLE) {
                            // The name is captured once, and a later render replaces this
                            // listener.
                            it.setOnClickListener { tileClicks.onNext(tileName) }
                        } else {
                            // Removing and re-adding moves the view to the end of the child order;
                            // for example, [A, B(hidden), C] becomes [A, C, B]. The children were
                            // first copied into a list by map, so this reordering does not skip
                            // any of them.
                            grid.removeView(it)
                            grid.addView(it)
                            it.hide()
                        }
                    }
            // Asks for a redraw after the children may have been reordered.
            grid.invalidate()
        } else {
            (0 until gridTigoPesa.childCount)
                    .map { gridTigoPesa.getChildAt(it) }
                    .filter { it is MainScreenTile }
                    .forEach {
                        val tile = it as? MainScreenTile
                        val tileName = tile?.apiResponseName ?: { logWarning(logTag.method("render")) { "Possible implementation error. Tiled fragment contains view which is not of type ${MainScreenTile::class.java.simpleName}, but was ${it.javaClass.simpleName}" }; "" }()
                        if (it.visibility == View.VISIBLE) {
                            it.setOnClickListener { tileClicks.onNext(tileName) }
                        } else {
                            gridTigoPesa.removeView(it)
                            gridTigoPesa.addView(it)
                            it.hide()
                        }
                    }
            // Same visible/hidden pass as for grid, repeated for each of the three grids of this
            // tab.
            gridTigoPesa.invalidate()
            
            (0 until gridMobileSetting.childCount)
                    .map { gridMobileSetting.getChildAt(it) }
                    .filter { it is MainScreenTile }
                    .forEach {
                        val tile = it as? MainScreenTile
                        val tileName = tile?.apiResponseName ?: { logWarning(logTag.method("render")) { "Possible implementation error. Tiled fragment contains view which is not of type ${MainScreenTile::class.java.simpleName}, but was ${it.javaClass.simpleName}" }; "" }()
                        if (it.visibility == View.VISIBLE) {
                            it.setOnClickListener { tileClicks.onNext(tileName) }
                        } else {
                            gridMobileSetting.removeView(it)
                            gridMobileSetting.addView(it)
                            it.hide()
                        }
                    }
            gridMobileSetting.invalidate()
            
            (0 until gridHelpCenter.childCount)
                    .map { gridHelpCenter.getChildAt(it) }
                    .filter { it is MainScreenTile }
                    .forEach {
                        val tile = it as? MainScreenTile
                        val tileName = tile?.apiResponseName ?: { logWarning(logTag.method("render")) { "Possible implementation error. Tiled fragment contains view which is not of type ${MainScreenTile::class.java.simpleName}, but was ${it.javaClass.simpleName}" }; "" }()
                        if (it.visibility == View.VISIBLE) {
                            it.setOnClickListener { tileClicks.onNext(tileName) }
                        } else {
                            gridHelpCenter.removeView(it)
                            gridHelpCenter.addView(it)
                            it.hide()
                        }
                    }
            gridHelpCenter.invalidate()
        }
    }

    /**
     * hide() wraps the subject so callers cannot push values into it, and doOnNext logs each click
     * once per subscriber.
     */
    override fun tileClicks(): Observable<String> =
            tileClicks.doOnNext { logDebug(logTag.method("tileClicks")) { "Tile '$it' clicked" } }.hide()

}
