/*
 * Fills one inflated carousel page for a bundle offer and is called by both pager adapters, each
 * passing its own header text. The page's RecyclerView gets a fresh vertical layout manager and
 * BBCarouselAdapter holding the offer's detail descriptions, the title and header TextViews are
 * set, and the button hands the offer back to the fragment's onClickItem. The plan type then picks
 * the colour scheme: BASIC is orange, STANDARD is green and PREMIUM is blue.
 */
package com.cyvafen.pesa.shop.buybundleCarousel;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapter;
import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.api.requests.BundleOfferData;

public class SetPagerAdapterItem  {

    /**
     * rootView must contain every id looked up below; type is compared with equals, so a null type
     * throws NullPointerException.
     */
    public static void setupItem(View rootView, String type, final BundleOfferData details, final BuyBundleCarouselFragment mFragment, String textHead) {

        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.hbb_offer_detail_view);
        // Each page creates its own layout manager and adapter, so pages never share list state.
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        BBCarouselAdapter carouselAdapter = new BBCarouselAdapter(rootView.getContext());

        list.setAdapter(carouselAdapter);
        // Items are pushed after the adapter is attached, so the list shows the descriptions as
        // soon as they are set.
        carouselAdapter.updateItems(details.getDetailDesc());

        final TextView subscirption = (TextView) rootView.findViewById(R.id.tv_header_carousel);
        final TextView tv_title = (TextView) rootView.findViewById(R.id.tv_plan_carousel);
        tv_title.setText(details.getTitle());
        subscirption.setText(textHead);

        final Button button = (Button) rootView.findViewById(R.id.carousel_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // details is captured as final, so each page's button reports the offer that page
                // was built for, not the last one created.
                mFragment.onClickItem(details);
            }
        });

        final LinearLayout lineHeader = (LinearLayout) rootView.findViewById(R.id.carousel_header);

        // Matching is exact and case-sensitive; any other type, such as "basic", leaves the
        // layout's default header and button backgrounds.
        if (type.equals("BASIC")) {
            // View.setBackground exists only from API 16, so older devices use
            // setBackgroundDrawable; the header colour is the same in both branches.
            if (Build.VERSION.SDK_INT < 16) {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.orange));
                button.setBackgroundDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_orange));
            } else {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.orange));
                button.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_orange));
            }
        } else if (type.equals("STANDARD")) {

            // Same API split as BASIC, using the green colour and green rounded border.
            if (Build.VERSION.SDK_INT < 16) {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.green_hbb));
                button.setBackgroundDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_green));
            } else {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.green_hbb));
                button.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_green));
            }
        } else if (type.equals("PREMIUM")) {

            // Same API split again, with the blue colour and blue rounded border.
            if (Build.VERSION.SDK_INT < 16) {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.blue));
                button.setBackgroundDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_blue));
            } else {
                lineHeader.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.blue));
                button.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.rounded_border_blue));
            }
        }
    }



}
