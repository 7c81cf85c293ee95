/*
 * Shows orders taken on this device (DoItem) in item_recyler rows with the bg_lable background on
 * the state label. Clicks go to the listener passed to the three-argument constructor; with the
 * two-argument constructor that listener is null when handed to the holder.
 */
package com.example.garbagecollectiondemo.Utils;

import android.content.Context;

import com.example.garbagecollectiondemo.R;

import java.util.List;

public class DoAdapter extends OrderAdapter<DoItem> {

    private Context context;

    /**
     * Stays null unless the three-argument constructor is used.
     */
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    public DoAdapter(Context context, List<DoItem> list) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
    }

    public DoAdapter(Context context, List<DoItem> list, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
        this.commonClickListener = commonClickListener;
    }

    @Override
    void bindData(CommonViewHolder holder, DoItem Data) {
        // Every bound value is text, including realPay, which was saved as a string when the order
        // was taken.
        holder.setText(R.id.tv_realaddress,Data.getRealAddress())
                .setText(R.id.tv_realname,Data.getRealName())
                .setText(R.id.tv_realpay,Data.getRealPay())
                .setText(R.id.tv_state, Data.getState())
                .setColor(R.id.tv_state,context.getResources().getDrawable(R.drawable.bg_lable))
                .setText(R.id.tv_realphone,Data.getPhone())
                .setCommonClickListener(commonClickListener);
    }
}
