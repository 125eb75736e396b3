/*
 * Defines a holder for one order row and its swipe menu. It inflates the row and menu layouts and
 * keeps references to their child views in public fields, so callers can fill them in later
 * without looking each view up again.
 */
package com.raldenex.ryfitpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.swipemenulistview.SwipeMenuView;

class ViewHolder {
    public TextView tvDDNumber;
    public TextView tvDDTime;
    public TextView tvDDContent;
    public TextView tvDDName;
    public TextView tvDDMoney;
    public TextView tvDDState;
    public TextView tvDelete;
    public ImageView imgDD;

    /**
     * Inflates the row with no parent view and stores each child view it needs in the matching
     * field. The fields stay null until this method has run, and tvDelete is left untouched here.
     */
    public View CreateContentView(LayoutInflater li) {
        View v = li.inflate(R.layout.item_ding_dan, null);
        tvDDNumber = (TextView) v.findViewById(R.id.tv_dd_number);
        tvDDTime = (TextView) v.findViewById(R.id.tv_dd_time);
        tvDDContent = (TextView) v.findViewById(R.id.tv_dd_content);
        tvDDName = (TextView) v.findViewById(R.id.tv_dd_name);
        tvDDMoney = (TextView) v.findViewById(R.id.tv_dd_money);
        tvDDState = (TextView) v.findViewById(R.id.tv_dd_state);
        imgDD = (ImageView) v.findViewById(R.id.img_dd);
        return v;
    }

    public SwipeMenuView CreateMenuView(LayoutInflater layoutInflater) {
        // The cast only works if the root of item_menu_delete is a SwipeMenuView; any other root
        // type throws ClassCastException.
        SwipeMenuView v = (SwipeMenuView) layoutInflater.inflate(R.layout.item_menu_delete, null);
        tvDelete = (TextView) v.findViewById(R.id.tv_delete);
        return v;
    }
}
