/*
 * Declares a view that renders a list of tile ids and exposes tile clicks as a stream of ids.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.RenderingView

import io.reactivex.Observable

interface TiledView : RenderingView<List<String>> {
    fun tileClicks(): Observable<String>
}
