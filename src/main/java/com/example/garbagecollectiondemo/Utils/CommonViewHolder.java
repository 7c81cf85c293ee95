/*
 * A row holder that sends taps and long presses on the whole row to one optional listener, along
 * with the row's adapter position. It also offers chained setters that look up child views by id.
 */
package com.example.garbagecollectiondemo.Utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private onItemCommonClickListener commonClickListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
        // The holder registers itself, so every row built with it reports clicks without any
        // per-adapter wiring.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public CommonViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setColor(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    public void setCommonClickListener(onItemCommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    @Override
    public void onClick(View v) {
        if (commonClickListener != null) {
            // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed, and
            // listeners that index a list with it must allow for that.
            commonClickListener.onItemClickListener(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (commonClickListener != null) {
            commonClickListener.onItemLongClickListener(getAdapterPosition());
        }
        // Returning true consumes the long press, so no tap follows it, even when no listener is
        // set.
        return true;
    }

    public interface onItemCommonClickListener {
        void onItemClickListener(int pos);

        void onItemLongClickListener(int pos);
    }
}
