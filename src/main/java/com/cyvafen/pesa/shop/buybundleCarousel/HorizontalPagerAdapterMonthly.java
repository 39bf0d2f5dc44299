/*
 * Builds the monthly plan carousel pages, one per planType entry, using the same item layout and
 * SetPagerAdapterItem.setupItem with the monthly header text. Each position reads the first
 * sub_data entry of the prod_desc offer at that same index, so planType and prod_desc must agree
 * in length and order. The pager's current page is remembered through setPrimaryItem. updateData
 * replaces all inputs, and since getItemPosition always returns POSITION_NONE the pager discards
 * its pages and instantiates them again.
 */
package com.cyvafen.pesa.shop.buybundleCarousel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.api.requests.BundleOfferData;
import com.cyvafen.pesa.domain.api.requests.Buybundle;

public  class HorizontalPagerAdapterMonthly extends PagerAdapter{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int SelectedTabs = 0;
    private String [] planType;
    private Activity mActivity;
    private Buybundle BuyBundle;
    private BuyBundleCarouselFragment mFragment;
    private int currentItemOnScreenPosition;



    public HorizontalPagerAdapterMonthly(Context context, String[] planType, Buybundle buybundle,Activity activity,BuyBundleCarouselFragment f) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.planType = planType;
        this.BuyBundle = buybundle;
        this.mActivity = activity;
        this.mFragment = f;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position,
                               Object object) {
        // Stored on each pager callback so getPrimaryItem reflects the plan currently displayed.
        currentItemOnScreenPosition = position;
    }

    public int getPrimaryItem() {
        return currentItemOnScreenPosition;
    }


    @Override
    public int getCount() {
        // Pages are counted from planType alone; a shorter prod_desc list makes instantiateItem
        // throw for the trailing positions.
        return planType.length;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View rootView = mLayoutInflater.inflate(R.layout.buy_bundle_carousel_fragment_item_carousel, container, false);
        // Only the offer's first sub_data entry is displayed; an empty list there throws
        // IndexOutOfBoundsException.
        BundleOfferData detailsData = BuyBundle.getProd_desc().get(position).getSub_data().get(0);
        SetPagerAdapterItem.setupItem(rootView, planType[position], detailsData, mFragment,"Monthly Subscription Charge");
        // Tagging with "item" plus the position, for example "item0", makes the page retrievable
        // via findViewWithTag.
        rootView.setTag("item" + position);
        container.addView(rootView);

        return rootView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned from instantiateItem is the page view, so equality identifies it
        // directly.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView( (View) object);

    }

    public void updateData(Context context, String[] planType, Buybundle buybundle, Activity mActivity , BuyBundleCarouselFragment f) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.planType = planType;
        this.BuyBundle = buybundle;
        this.mActivity = mActivity;
        this.mFragment = f;
        // Because every page reports POSITION_NONE, this call forces a full rebuild with the new
        // plan data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Always answering POSITION_NONE means no page built from earlier data survives a
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
