/*
 * Wraps a view as a RecyclerView holder with no extra binding.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
