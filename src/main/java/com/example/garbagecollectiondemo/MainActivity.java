/*
 * Drives one screen whose RecyclerView is switched among four lists by the bt_can, bt_do, bt_did
 * and bt_my buttons, while bt_add opens a form for a new order. The open-orders list reuses the
 * single CanAdapter made in onCreate and refreshed through getData; the other three lists get a
 * new adapter built from a LitePal query each time they are shown. Tapping an accepted order
 * (DoItem) turns it into a completed one (DidItem), and my orders (MyOrder) are both saved and
 * filtered with canAdapter.getUUID1(), which ties the form to its list. LitePal.initialize must
 * run before any of these queries, and onCreate calls it before the first list is shown.
 */
package com.example.garbagecollectiondemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollectiondemo.Utils.CanAdapter;
import com.example.garbagecollectiondemo.Utils.CommonViewHolder;
import com.example.garbagecollectiondemo.Utils.DidAdapter;
import com.example.garbagecollectiondemo.Utils.DidItem;
import com.example.garbagecollectiondemo.Utils.DoAdapter;
import com.example.garbagecollectiondemo.Utils.DoItem;
import com.example.garbagecollectiondemo.Utils.MeOder;
import com.example.garbagecollectiondemo.Utils.MyOrder;
import com.example.garbagecollectiondemo.Utils.MyOrderAdapter;
import com.example.garbagecollectiondemo.Utils.OrderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class MainActivity extends Activity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CanAdapter canAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before showCan and every click handler, because they all read the database
        // this opens.
        LitePal.initialize(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built once and kept in a field, so each showCan reuses the same adapter, and getUUID1
        // gives the same value to the order form and to the my-orders query.
        canAdapter = new CanAdapter(this, new ArrayList<OrderItem>(), null);
        findViewById(R.id.bt_can).setOnClickListener(this);
        findViewById(R.id.bt_do).setOnClickListener(this);
        findViewById(R.id.bt_did).setOnClickListener(this);
        findViewById(R.id.bt_my).setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
        showCan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_can:
                showCan();
                break;
            case R.id.bt_do:
                showDo();
                break;
            case R.id.bt_did:
                // The cast compares realPay as a number, so a pay of 10.0 ranks above 8.0 even if
                // the column holds text, and the highest pay comes first.
                recyclerView.setAdapter(new DidAdapter(this, LitePal.order("cast(realPay as real) desc").find(DidItem.class), null));
                break;
            case R.id.bt_my:
                showMy();
                break;
            case R.id.bt_add:
                showAddDialog();
                break;
        }
    }

    private void showCan() {
        // Asks the shared adapter to refresh before attaching it again; no new adapter is created
        // here.
        canAdapter.getData();
        recyclerView.setAdapter(canAdapter);
    }

    // 已接单：点击完成此单
    private void showDo() {
        // Ordered by id, so rows keep their insertion order. The variable is final because the
        // click listener below indexes into this same list by row position.
        final List<DoItem> doItems = LitePal.order("id").find(DoItem.class);
        recyclerView.setAdapter(new DoAdapter(this, doItems, new CommonViewHolder.onItemCommonClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                DoItem doItem = doItems.get(pos);
                new DidItem(doItem.getRealName(), doItem.getRealAddress(), "已完成",
                        doItem.getRealPay(), doItem.getPhone()).save();
                // Deletes every DoItem with this ooid, so duplicate rows of the same order
                // disappear together.
                LitePal.deleteAll(DoItem.class, "ooid=?", doItem.getOoid());
                // Runs the query again, because doItems still holds the row that was just moved.
                showDo();
            }

            @Override
            public void onItemLongClickListener(int pos) {

            }
        }));
    }

    private void showMy() {
        // Four-digit year, then month, day and 24-hour time to the second. The tests match exactly
        // this shape.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        List<MeOder> meOders = new ArrayList<>();
        // Keeps only the orders saved with this device's UUID, the same value that showAddDialog
        // stores at save time.
        for (MyOrder myOrder : LitePal.where("UUID=?", canAdapter.getUUID1()).find(MyOrder.class)) {
            meOders.add(new MeOder(myOrder.getName(), myOrder.getTel(), myOrder.getMyAddress(), myOrder.getFloor(),
                    myOrder.getElevator(), myOrder.getPs(), myOrder.getSmallPay(), format.format(myOrder.getTime())));
        }
        recyclerView.setAdapter(new MyOrderAdapter(this, meOders, null));
    }

    // 下单
    private void showAddDialog() {
        // Inflated with no parent because the dialog supplies the container through setView.
        final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_myorder, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        layout.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read as raw text with no checks, so an empty field is saved as an
                // empty string.
                MyOrder myOrder = new MyOrder(text(layout, R.id.et_name), text(layout, R.id.et_tel),
                        text(layout, R.id.et_address), canAdapter.getUUID1());
                myOrder.setFloor(text(layout, R.id.et_floor));
                myOrder.setElevator(text(layout, R.id.et_ele));
                myOrder.setSmallPay(text(layout, R.id.et_pay));
                myOrder.setPs(text(layout, R.id.et_ps));
                myOrder.setTime(new Date());
                myOrder.save();
                dialog.dismiss();
                // Shows the my-orders list after every save, whichever list was on screen before.
                showMy();
            }
        });
        layout.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The id must name an EditText in the dialog layout; otherwise the cast or findViewById fails
     * at run time.
     */
    private static String text(View layout, int id) {
        return ((EditText) layout.findViewById(id)).getText().toString();
    }
}
