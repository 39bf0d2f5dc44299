package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls

/**
 * Shows the pictures taken of one entity document (each kept as a base64 string) in the image
 * details dialog of the entity screens.
 */
class AddEntityImageAdapter(val context: Context?, private val images: List<EntityDocumentUrls>) :
    RecyclerView.Adapter<AddEntityImageAdapter.Holder>() {

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.add_entity_image_item, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bytes = Base64.decode(images[position].image ?: "", Base64.DEFAULT)
        holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
