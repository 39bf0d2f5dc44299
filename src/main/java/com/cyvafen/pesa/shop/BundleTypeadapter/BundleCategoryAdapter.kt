/*
 * Displays bundle categories in a RecyclerView and reports taps to the listener passed in. Each
 * row is inflated from one layout, and onBindViewHolder hands the item at that position and the
 * listener to the holder, whose bind sets the title, image and click handler.
 */
package com.cyvafen.pesa.shop.BundleTypeadapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.R

class BundleCategoryAdapter(private val items: List<BuyBUndleTypeItem>,
                            private val listener: OnItemClickListener)
    : RecyclerView.Adapter<BundleCategoryAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: BuyBUndleTypeItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shop_bundle_type_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so bind only updates them as rows are recycled.
         */
        private val name: TextView = itemView.findViewById<View>(R.id.txtbundletype) as TextView
        private val image: ImageView = itemView.findViewById<View>(R.id.bundleimage) as ImageView
        fun bind(item: BuyBUndleTypeItem, listener: OnItemClickListener) {
            name.text = item.title
            // Every row gets the same drawable, whatever the item.
            image.setImageResource(R.drawable.entertainment)
            itemView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }
}
