/*
 * Lists completed orders (DidItem) with a distinct label background. A short tap asks for
 * confirmation, then deletes the record from LitePal, reloads every remaining DidItem sorted by
 * amount (highest first), and passes that list to updateData. A long press only shows a hint
 * toast.
 */
package com.example.garbagecollectiondemo.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.example.garbagecollectiondemo.R;

import java.util.List;

import org.litepal.LitePal;

public class DidAdapter extends OrderAdapter<DidItem> {

    /**
     * Needed for dialogs, toasts and resources inside bindData.
     */
    private Context context;

    /**
     * Stored by the three-argument constructor; bindData installs its own listener instead.
     */
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    /**
     * Reassigned on each short tap, holding only the latest delete dialog.
     */
    private AlertDialog.Builder builder;

    public DidAdapter(Context context, List<DidItem> list) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
    }

    public DidAdapter(Context context, List<DidItem> list, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
        this.commonClickListener = commonClickListener;
    }

    @Override
    void bindData(CommonViewHolder holder, DidItem Data) {
        // realPay is already text in DidItem, so it is bound without conversion.
        holder.setText(R.id.tv_realaddress, Data.getRealAddress())
                .setText(R.id.tv_realname, Data.getRealName())
                .setText(R.id.tv_realpay, Data.getRealPay())
                .setText(R.id.tv_state, Data.getState())
                .setColor(R.id.tv_state, context.getResources().getDrawable(R.drawable.bg_did_lable))
                .setText(R.id.tv_realphone, Data.getPhone())
                .setCommonClickListener(new CommonViewHolder.onItemCommonClickListener() {
                    @Override
                    public void onItemClickListener(int pos) {
                        builder=new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.licon_add_cl)
                        .setTitle("提示")
                        .setMessage("你确定要删除此单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes this record from the database.
                                Data.delete();
                                // realPay is stored as text, so it is cast to a number before
                                // sorting. As text, "9" would come before "10" in descending
                                // order; as real values, 10 comes first.
                                List<DidItem> didItems= LitePal.order("cast(realPay as real) desc").find(DidItem.class);
                                Log.i("123", "onClick:size "+didItems.size() );
                                // The list is rebuilt from the database rather than edited in
                                // memory, so it shows exactly the rows still stored.
                                updateData(didItems);
                                Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void onItemLongClickListener(int pos) {
                        Toast.makeText(context,"长按删除可此条记录",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
