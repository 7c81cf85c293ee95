/*
 * Shows MeOder entries in item_myorder rows, binding eight string fields to their text views and
 * forwarding clicks to the supplied listener. Nothing is converted, since every field is already
 * text.
 */
package com.example.garbagecollectiondemo.Utils;

import android.app.AlertDialog;
import android.content.Context;

import com.example.garbagecollectiondemo.R;

import java.util.List;

public class MyOrderAdapter extends OrderAdapter<MeOder> {
    /**
     * Assigned only by the three-argument constructor.
     */
    private Context context;

    /**
     * Null when the two-argument constructor is used; that null is then what
     * setCommonClickListener receives.
     */
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    private AlertDialog.Builder builder;

    /**
     * Sets neither context nor the click listener, so both stay null.
     */
    public MyOrderAdapter(Context context, List<MeOder> list) {
        super(context, list, R.layout.item_myorder);
    }

    public MyOrderAdapter(Context context, List<MeOder> list, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, list, R.layout.item_myorder);
        this.context = context;
        this.commonClickListener = commonClickListener;
    }

    @Override
    void bindData(CommonViewHolder holder, MeOder Data) {
        // Field to view mapping: name, tel and address go to the real* views, and money goes to
        // tv_realpay.
        holder.setText(R.id.tv_realname, Data.getName())
                .setText(R.id.tv_realphone, Data.getTel())
                .setText(R.id.tv_realaddress, Data.getMyAddress())
                .setText(R.id.tv_floor, Data.getFloor())
                .setText(R.id.tv_ele, Data.getElevator())
                .setText(R.id.tv_ps, Data.getPs())
                .setText(R.id.tv_realpay, Data.getMoney())
                .setText(R.id.tv_cretime, Data.getCreTime())
                .setCommonClickListener(commonClickListener);
    }
}
