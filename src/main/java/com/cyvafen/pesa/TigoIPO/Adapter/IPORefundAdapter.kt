/*
 * Gives a RecyclerView a row count that is set when the adapter is built, and inflates each row
 * from the ipo_check_status_item layout into a plain ViewHolder. The count comes from the items
 * value, not from a data list, so a different count needs a new adapter.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvafen.pesa.R

class IPORefundAdapter(val items: Int, val context: Context) : RecyclerView.Adapter<IPORefundAdapter.ViewHolder>() {

    // Number of rows is given directly by the constructor
    override fun getItemCount(): Int {
        return items
    }

    // Inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IPORefundAdapter.ViewHolder {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row.
        val view = LayoutInflater.from(context).inflate(R.layout.ipo_check_status_item, parent, false)
        return (IPORefundAdapter.ViewHolder(view))
    }

    override fun onBindViewHolder(holder: IPORefundAdapter.ViewHolder, position: Int) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
