/*
 * Fills a RecyclerView with a fixed number of referral rows, each showing a name, a number and a
 * registration line. onCreateViewHolder inflates one row layout, and its ViewHolder looks up the
 * three TextViews once. onBindViewHolder then fills those views with literal text chosen only by
 * position. The row count comes solely from the items constructor argument, so every position past
 * the explicit cases shows the same fallback text.
 */
package com.cyvafen.pesa.ReferEarn

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.pesa.R

class SuccessReferralAdapter(val items : Int, val context: Context): RecyclerView.Adapter<SuccessReferralAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passes the parent so the layout's params resolve against it, but uses attachToRoot false
        // because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.refer_earn_success_referrals_items,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Text depends on position alone, not on any data set: positions 0 to 7 each have a
        // branch, and with items = 10, rows 8 and 9 show identical else text.
        when(position){

            0 ->{

                holder?.name?.text = "Alex Morgan"
                holder?.msisdn?.text= "600000001"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"


            }
            1 ->{

                holder?.name?.text = "Sam"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"


            }
            2 ->{
                holder?.name?.text = "Kim"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }
            3 ->{

                holder?.name?.text = "Lee"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }
            4 ->{
                holder?.name?.text = "Sam"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }

            5 ->{
                holder?.name?.text = "Max"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }
            6 ->{

                holder?.name?.text = "Lee"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }
            7 ->{
                holder?.name?.text = "Pat"
                holder?.msisdn?.text= "600000002"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }
            else ->{

                holder?.name?.text = "Sam"
                holder?.msisdn?.text= "600000003"
                holder?.details?.text="Registered on 20 September 2018, 7:25AM"

            }

        }

    }

    /**
     * Looks up the three TextViews once per inflated row, so binding a recycled holder only sets
     * text.
     */
    class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {

        val name = view.findViewById<TextView>(R.id.referrals_name)
        val msisdn = view.findViewById<TextView>(R.id.referrals_msisdn)
        val details = view.findViewById<TextView>(R.id.referrals_registration_details)

    }

    /**
     * Returns the constructor count unchanged; with zero the list is empty and onBindViewHolder is
     * never called.
     */
    override fun getItemCount(): Int {
        return items
    }

}
