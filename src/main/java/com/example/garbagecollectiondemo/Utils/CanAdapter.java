/*
 * Lists orders the server reports as open and lets the user take them. getData posts this
 * install's id from getUUID1 to the backend on an OkHttp worker thread. It parses data.list into
 * OrderItem objects, drops any whose id already has a saved DoItem (findDo), and sends the result
 * to the handler, which calls updateData on the thread that owns it. An order can be taken in two
 * ways, and both save a DoItem. Tapping the state label removes the bound item from the list at
 * once. A long press opens a detail dialog whose confirm button refetches through getData.
 */
package com.example.garbagecollectiondemo.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.garbagecollectiondemo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class CanAdapter extends OrderAdapter<OrderItem> {
    private Context context;
    private String uuid;
    /**
     * Stored by the three-argument constructor; bindData installs its own click listener instead.
     */
    private CommonViewHolder.onItemCommonClickListener commonClickListener;
    /**
     * Reassigned on every state-label tap, so it only ever holds the most recent confirmation
     * dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * Replaced by the constructor's list, which showDialog indexes by adapter position and the
     * label-tap path removes items from.
     */
    private List<OrderItem> list=new ArrayList<>();
    /**
     * Values of Message.what: COMPLETED carries the parsed order list in obj, and FAILED carries
     * nothing.
     */
    private static final int COMPLETED = 0;
    private static final int FAILED = 1;

    // 异步消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A COMPLETED message always carries a List<OrderItem>, possibly empty, built in
            // onResponse, so the unchecked cast matches what is sent.
            if (msg.what == COMPLETED) {
                updateData((List<OrderItem>) msg.obj);
            } else if (msg.what == FAILED) {
                // Reached only when the request itself fails; a response that cannot be parsed
                // sends no message, so no toast appears.
                Toast.makeText(context, "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public CanAdapter(Context context, List<OrderItem> list) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
        this.list = list;
    }

    public CanAdapter(Context context, List<OrderItem> list, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, list, R.layout.item_recyler);
        this.context = context;
        this.commonClickListener = commonClickListener;
        this.list = list;
    }

    /**
     * 判断手机是否连接网络
     */
    private boolean isNetworkConnected(Context context) {
        // With a null context there is no way to reach ConnectivityManager, so it reports no
        // network.
        if (null != context) {
            ConnectivityManager manager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Any active network counts as connected, whether or not the backend can actually be
            // reached through it.
            return (null != info);
        }
        return false;
    }

    // 可接单OkHttp异步Post解析
    private String responseData;
    /**
     * Scratch fields written inside onResponse on OkHttp's worker thread. They are read only
     * within that callback.
     */
    private JSONObject object,itemJson;

    /**
     * Fetches the open orders. With no network it only shows a toast and leaves the current list
     * as it is.
     */
    public void getData() {
        Log.i("123", "getData: ");
        if (isNetworkConnected(context)) {
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("device_no", getUUID1())
                    .build();
            Request request = new Request.Builder()
                    .url("http://backend.example/main/workable")
                    .post(formBody)
                    .build();
            // enqueue returns at once. Both callbacks run off the UI thread, so results reach the
            // views only through handler messages.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("123", "onFailure: "+e);
                    handler.sendEmptyMessage(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in responseData for logging
                    // and parsing.
                    responseData = response.body().string();
                    Log.i("123", "onResponse: " + responseData);
                    // A JSONException (missing data, list or field) is only printed. No message is
                    // sent, so the displayed list stays unchanged.
                    try {
                        JSONObject jsonObject=new JSONObject(responseData);
                        object = jsonObject.getJSONObject("data");
                        JSONArray jsonArray=object.getJSONArray("list");
                        List<OrderItem> orders = new ArrayList<>();
                        for (int i = 0; i<jsonArray.length(); i++) {
                            // Each array element is turned back into text and re-parsed as its own
                            // object.
                            itemJson=new JSONObject(jsonArray.get(i).toString());
                            String realName = itemJson.getString("name");
                            String phone = itemJson.getString("tel");
                            String realAddress = itemJson.getString("address");
                            // money arrives as a string field; for example "12.5" becomes 12.5.
                            Double realPay = Double.valueOf(itemJson.getString("money"));
                            String oid = itemJson.getString("id");
                            String lift = itemJson.getString("status");
                            String floor = itemJson.getString("storey");
                            String creTime = itemJson.getString("created_at");
                            // Skips orders already taken on this device. If id "7" has a saved
                            // DoItem with ooid "7", it is left out of orders.
                            if (findDo(oid)){
                                // Every fetched order gets the fixed state "可接单". The server's
                                // status value is passed in the last argument, after creTime and
                                // floor.
                                OrderItem orderItem=new OrderItem(realName,realAddress,"可接单",realPay,phone
                                ,oid,creTime,floor,lift);
                                orders.add(orderItem);
                            }
                        }
                        // The whole filtered list goes to the handler in one message, including an
                        // empty list when every order was filtered out.
                        Message message = new Message();
                        message.what = COMPLETED;
                        message.obj = orders;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Toast.makeText(context, "无网络连接，请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when no local DoItem has ooid equal to id, meaning the order has not been taken
     * here yet.
     */
    private Boolean findDo(String id){
        // The id goes in as a bound "?" parameter, so its text is matched as a value.
        List<DoItem> doItems= LitePal.where("ooid=?",id).find(DoItem.class);
        if (doItems.isEmpty()){
            return true;
        }else
            return false;
    }

    /**
     * Fills one row from Data. A long press opens the detail dialog for the row's position, and a
     * tap on the state label asks to take the order.
     */
    @Override
    void bindData(CommonViewHolder holder, OrderItem Data) {
        holder.setText(R.id.tv_realaddress, Data.getRealAddress())
                .setText(R.id.tv_realname, Data.getRealName())
                .setText(R.id.tv_realpay, Data.getRealPay().toString())
                .setText(R.id.tv_state, Data.getState())
                .setText(R.id.tv_realphone, Data.getPhone())
                .setCommonClickListener(new CommonViewHolder.onItemCommonClickListener() {
                    @Override
                    public void onItemClickListener(int pos) {

                    }

                    @Override
                    public void onItemLongClickListener(int pos) {
                        // pos comes from the view holder and is used directly as an index into
                        // list by showDialog.
                        showDialog(pos);
                    }
                });
        holder.getView(R.id.tv_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh confirmation dialog on each tap.
                builder=new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.licon_add_cl)
                        .setTitle("提示")
                        .setMessage("你确定要接此单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads from the Data captured when this row was bound, not from a
                                // position, so a shifted list does not change which order is
                                // saved.
                                String realName = Data.getRealName();
                                String phone = Data.getPhone();
                                String realAddress = Data.getRealAddress();
                                String state="已接单";
                                String realPay=Data.getRealPay().toString();
                                String oid=Data.getOid();
                                DoItem doItem = new DoItem(realName,realAddress,state
                                        ,realPay,phone,oid);
                                // Persisting the DoItem is what makes findDo drop this order from
                                // later fetches.
                                doItem.save();
                                // Updates the shown rows locally without asking the server again.
                                // Removal is by object equality on the list given to the
                                // constructor.
                                list.remove(Data);
                                notifyDataSetChanged();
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
        });
    }

    /**
     * Shows the full details of list[position] in a custom dialog whose confirm button takes that
     * order.
     */
    private void showDialog(int position) {
        //加载布局
        final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_order, null, false);
        //初始化dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.setView(layout).create();
        final TextView realName, realPhone, realAddress, floor, lift, creTime, realPay;
        realName = layout.findViewById(R.id.tv_realname);
        realPhone = layout.findViewById(R.id.tv_realphone);
        realAddress = layout.findViewById(R.id.tv_realaddress);
        floor = layout.findViewById(R.id.tv_floor);
        lift = layout.findViewById(R.id.tv_ele);
        creTime = layout.findViewById(R.id.tv_cretime);
        realPay = layout.findViewById(R.id.tv_realpay);
        // With an empty list it shows a toast and returns before the dialog is ever shown.
        if (!list.isEmpty() && list.size()>0) {
            realName.setText(list.get(position).getRealName());
            realPhone.setText(list.get(position).getPhone());
            realAddress.setText(list.get(position).getRealAddress());
            floor.setText(list.get(position).getFloor());
            lift.setText(list.get(position).getElevator());
            creTime.setText(list.get(position).getCreTime());
            realPay.setText(String.valueOf(list.get(position).getRealPay()));
        } else {
            Toast.makeText(context, "操作太快了，等一等吧", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        Button bt_sure = layout.findViewById(R.id.bt_sure);
        Button bt_cancle = layout.findViewById(R.id.bt_cancle);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because the list may have been replaced or emptied
                // while the dialog was open.
                if (!list.isEmpty() && list.size()>0) {
                    // The order is read by position when confirm is pressed, not when the dialog
                    // was opened.
                    String realName1 = list.get(position).getRealName();
                    String phone = list.get(position).getPhone();
                    String realAddress1 = list.get(position).getRealAddress();
                    String state="已接单";
                    String realPay=list.get(position).getRealPay().toString();
                    String oid=list.get(position).getOid();
                    DoItem doItem = new DoItem(realName1, realAddress1, state,realPay,phone,oid);
                    doItem.save();
                    // This path refetches instead of removing locally; findDo then excludes the
                    // order just saved.
                    getData();
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "操作太快了，等一等吧", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }


            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is sized after show(). Width is 8/9 of the screen, with the division done
        // first: 1080 gives 1080/9*8 = 960, and 1000 gives 111*8 = 888.
        dialog.show();
        //设置宽度为屏幕宽度的8/9
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) / 9 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns an id for this install, kept in the private "uuid" preferences file (mode 0). It is
     * created once, when the stored value is missing or empty.
     */
    public String getUUID1() {
        SharedPreferences mShare = context.getSharedPreferences("uuid",0);
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid =  UUID.randomUUID().toString();
            // commit() writes synchronously, so a later call on this install reads the same id
            // back.
            mShare.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
