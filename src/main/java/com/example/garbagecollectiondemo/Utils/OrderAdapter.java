/*
 * Base adapter: inflates one layout per row into a CommonViewHolder and gives each item to the
 * subclass's bindData.
 */
package com.example.garbagecollectiondemo.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class OrderAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private Context context;
    private List<T> list;
    private int layoutId;

    public OrderAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract void bindData(CommonViewHolder holder, T Data);

    /**
     * Changes the list passed to the constructor in place, so that list must be mutable and the
     * caller sees the change. notifyDataSetChanged then rebinds every row.
     */
    public void updateData(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
