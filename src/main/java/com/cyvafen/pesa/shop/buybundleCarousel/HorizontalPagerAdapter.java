/*
 * Supplies one pager page per entry in planType, each inflated from the carousel item layout and
 * filled by SetPagerAdapterItem.setupItem with the weekly header text. The page at position n
 * shows the first sub_data entry of the nth prod_desc offer, so the two lists must line up by
 * index. setPrimaryItem records the page the pager is showing for getPrimaryItem. updateData swaps
 * in new inputs, and because getItemPosition always answers POSITION_NONE, every existing page is
 * torn down and rebuilt from them.
 */
package com.cyvafen.pesa.shop.buybundleCarousel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.api.requests.BundleOffer;
import com.cyvafen.pesa.domain.api.requests.BundleOfferData;
import com.cyvafen.pesa.domain.api.requests.Buybundle;

import java.util.List;

public  class HorizontalPagerAdapter extends PagerAdapter{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int SelectedTabs = 0;
    private String [] planType;
    private Activity mActivity;
    private Buybundle BuyBundle;
    private BuyBundleCarouselFragment mFragment;
    private int currentItemOnScreenPosition;

    List<BundleOffer> listBB;

    public HorizontalPagerAdapter(Context context, String[] planType, Buybundle buybundle,Activity activity,BuyBundleCarouselFragment f) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.planType = planType;
        this.BuyBundle = buybundle;
        this.mActivity = activity;
        this.mFragment = f;
    }

    @Override
    public int getCount() {
        // The count depends only on planType, so prod_desc must hold at least this many offers or
        // instantiateItem fails on get.
        return planType.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position,
                               Object object) {
        // The pager calls this with the page now in front; keeping it lets callers ask which plan
        // is on screen.
        currentItemOnScreenPosition = position;
    }

    public int getPrimaryItem() {
        return currentItemOnScreenPosition;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = mLayoutInflater.inflate(R.layout.buy_bundle_carousel_fragment_item_carousel, container, false);
        // Only the first sub_data entry is used, and an empty sub_data list makes get throw
        // IndexOutOfBoundsException.
        BundleOfferData detailsData = BuyBundle.getProd_desc().get(position).getSub_data().get(0);
        SetPagerAdapterItem.setupItem(rootView,planType[position], detailsData, mFragment ,"Weekly Subscription Charge");
        // A tag such as "item2" lets the page for position 2 be found later with findViewWithTag.
        rootView.setTag("item" + position);
        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem hands back the page view itself as its key, so the key and view are the
        // same object.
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
        // Combined with POSITION_NONE below, this notification makes the pager destroy and
        // re-create each page from the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone stops the pager from keeping views built from the old
        // Buybundle after updateData.
        return POSITION_NONE;
    }

}
