/*
 * A row view for one e-statement entry. It inflates its layout into itself when created. Render
 * then loads the icon and fills three texts from eStatementData. The icon address is the selfcare
 * icon base obtained through fromServices, followed by the item's icon path. A null or empty
 * title, short description or fee shows five dashes instead.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.eStatementData
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

class eStatementitemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<eStatementData> {

    init {
        // Passing this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls in render can find them.
        LayoutInflater.from(context).inflate(R.layout.tigoapp_estatement_item, this)
    }


    override fun render(viewState: eStatementData) {
        setImage(this.findViewById(R.id.img_icon_statement) as ImageView,context.fromServices { cachedParameters?.baseUrls?.selfcareIcons} + viewState.icon
        )
        (this.findViewById(R.id.txt_estatement_name) as TextView).text = viewState.title.let{if(it != null && it != ""){it}else{"-----"}}
        (this.findViewById(R.id.txt_shortdesc) as TextView).text = viewState.shortDesc.let{if(it != null && it != ""){it}else{"-----"}}
        (this.findViewById(R.id.txt_estatement_fee) as TextView).text = viewState.fee.let{if(it != null && it != ""){it}else{"-----"}}

    }

    private fun setImage(imageView: ImageView, image: String?) {
        imageView.loadImage(image, null, false)
    }


}
