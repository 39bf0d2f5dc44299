package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    override val viewModel: ConnectionViewModel
                get() = connectionViewModel

     override val presenter: EnrollContract.Presenter?
        get() {
            // This view exposes no presenter, so callers always get null.
            return null
        }

    //List of fingers available at the device
    lateinit var availableFP: List<String>

    private lateinit var SelectedFinger: String

    /**
     * Created on first access only.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Dims and disables each finger image whose code is missing from availableFP: R1 to R5 map to
     * fp1 to fp5, and L1 to L5 map to fp6 to fp10. availableFP must be set before this runs, or
     * the lateinit read throws.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if (!availableFP.contains("R1"))
        {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false


            // Alpha 100 of 255 draws the image at about 39% opacity, so unavailable fingers look
            // greyed out.
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100


        }
        if (!availableFP.contains("R2")) //Index
        {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100


        }
        if (!availableFP.contains("R3")) //Medio
        {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100


        }
        if (!availableFP.contains("R4"))
        {
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100


        }
        if (!availableFP.contains("R5"))
        {
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) //Thumb
        {
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if (!availableFP.contains("L2")) //Index
        {
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100

        }
        if (!availableFP.contains("L3"))
        {
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4"))
        {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if (!availableFP.contains("L5"))
        {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }

    }

    /**
     * Sensor progress and message updates are ignored by this fragment.
     */
    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {}
    override fun updateSensorMessage(commandMessage: String) {}

    class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>) :
            ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled view is reused as is, so every view handed back here must be a TextView.
            val view = (convertView ?: TextView(context)) as TextView
            // The four leading spaces indent dropdown entries but not the collapsed spinner view.
            view.text = "    " + brokers[position]
            view.setBackgroundColor(Color.WHITE)
            // Only API 23 and up get the navy colour, 16sp text and fixed row height; older
            // versions keep the default size and use black text.
            if (Build.VERSION.SDK_INT >= 23) {
                // The font is loaded from assets on every call, and createFromAsset throws if
                // fonts/cronos.ttf is absent.
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                // LayoutParams height is in pixels, so rows are 52 px tall whatever the screen
                // density.
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // let long entries wrap once the view is laid out
            view.post { view.setSingleLine(false) }
            return view
        }

        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            // The inflated layout's root must be a TextView, or the cast throws.
            val view: TextView = convertView as TextView?
                    ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            view.text = brokers[position]
            return view
        }
    }

    companion object {
        private val TAG: String = ConnectionFragment::class.java.simpleName

        fun newInstance(): ConnectionFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConnectionFragment()
        }
    }
}
