/*
 * Robolectric tests that drive MainActivity through its buttons against a local HTTP server. The
 * server answers /main/workable with ORDERS and records the decoded device_no of each request, and
 * JVM proxy properties send the app's plain-HTTP calls to it. awaitOrders waits for a given number
 * of requests and then lets the UI settle. rows runs the main looper's queued tasks and lays out
 * the RecyclerView so its row views can be read. The database-only tests seed LitePal rows
 * directly and then check what each button shows.
 */
package com.example.garbagecollectiondemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollectiondemo.Utils.DidItem;
import com.example.garbagecollectiondemo.Utils.DoAdapter;
import com.example.garbagecollectiondemo.Utils.DoItem;
import com.example.garbagecollectiondemo.Utils.MyOrder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // the backend's two open orders, ids 1 and 2
    private static final String ORDERS = ("{'data':{'list':["
            + "{'name':'张三','tel':'138','address':'一路','money':'5','id':'1','status':'有','storey':'3','created_at':'12-01'},"
            + "{'name':'李四','tel':'139','address':'二路','money':'8.5','id':'2','status':'无','storey':'6','created_at':'12-02'}"
            + "]}}").replace('\'', '"');

    /**
     * The server's handler thread adds to this list while the test thread reads its size, so it
     * needs a thread-safe list.
     */
    private final List<String> deviceNos = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void startBackend() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/main/workable", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] body = ORDERS.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                // Recorded after the reply is sent, so a count of n means the app already has its
                // nth answer. For example, a body of device_no=a%2Db is recorded as a-b.
                deviceNos.add(URLDecoder.decode(form.replace("device_no=", ""), "UTF-8"));
            }
        });
        server.start();
        // the setting that points backend.example at this machine
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Read from the bound address because port 0 was requested. The http.proxyHost and
        // http.proxyPort properties send plain-HTTP URL connections in this JVM to the local
        // server, whatever host they name.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** Waits until the backend has answered that many requests and the app has shown the answer. */
    private RecyclerView awaitOrders(int requests) throws InterruptedException {
        // Waits at most 250 polls of 20 ms, about 5 seconds.
        for (int i = 0; i < 250 && deviceNos.size() < requests; i++) {
            Thread.sleep(20);
        }
        // Uses exact equality, so an extra request fails the test as well as a missing one.
        assertEquals(requests, deviceNos.size());
        // Gives the app time to hand the reply to the main looper before rows runs it.
        Thread.sleep(300);
        return rows();
    }

    private RecyclerView rows() {
        // Runs the tasks queued on the paused main looper so that adapter changes and toasts take
        // effect. The fixed 320×2000 layout then makes the RecyclerView build a child view for
        // each row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private RecyclerView press(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return rows();
    }

    /** The texts of those views, joined by spaces. */
    private static String texts(View view, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // Adds a space only between texts, so the values a and b become "a b".
            shown.append(shown.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        }
        return shown.toString();
    }

    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The button is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. Idling afterwards runs
        // whatever the click posted.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsOpenOrdersForThisDevice() throws InterruptedException {
        // setupActivity runs the activity through resume, which makes the first order request.
        activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = awaitOrders(1);
        assertEquals(2, list.getChildCount());
        // The backend's money "5" is expected to show as 5.0, with the state label 可接单.
        assertEquals("张三 一路 5.0 138 可接单", texts(list.getChildAt(0),
                R.id.tv_realname, R.id.tv_realaddress, R.id.tv_realpay, R.id.tv_realphone, R.id.tv_state));
        // The device_no sent must equal the value stored under "uuid" in the "uuid" preferences.
        assertEquals(activity.getSharedPreferences("uuid", 0).getString("uuid", ""), deviceNos.get(0));

        // a refresh that fails keeps the rows shown and says so
        server.stop(0);
        activity.findViewById(R.id.bt_can).performClick();
        // Lets the failed request finish before the rows are checked.
        Thread.sleep(500);
        assertEquals(2, rows().getChildCount());
        assertEquals("获取订单失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsToastAndSendsNothing() throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so a toast is expected and no
        // request may reach the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.setupActivity(MainActivity.class);
        Thread.sleep(300);
        assertEquals("无网络连接，请连接网络", ShadowToast.getTextOfLatestToast());
        assertTrue(deviceNos.isEmpty());
    }

    @Test
    public void longPressShowsDetailThenCancelOrAccept() throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Long-pressing the second row (id 2) should open its detail dialog, not accept the order.
        awaitOrders(1).getChildAt(1).performLongClick();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("李四 139 二路 6 无 12-02 8.5", texts(detail, R.id.tv_realname, R.id.tv_realphone,
                R.id.tv_realaddress, R.id.tv_floor, R.id.tv_ele, R.id.tv_cretime, R.id.tv_realpay));
        detail.findViewById(R.id.bt_cancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling must leave no accepted order in the database.
        assertTrue(LitePal.order("id").find(DoItem.class).isEmpty());

        rows().getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        // Accepting stores the backend id 2 as ooid and causes a second request. After it, only
        // the other order is listed.
        assertEquals("2", LitePal.order("id").find(DoItem.class).get(0).getOoid());
        RecyclerView list = awaitOrders(2);
        assertEquals(1, list.getChildCount());
        assertEquals("张三", texts(list.getChildAt(0), R.id.tv_realname));
    }

    @Test
    public void tapLabelAcceptsAndAcceptedOrderIsNotListedAgain() throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping the state label, not the whole row, asks for confirmation to accept.
        awaitOrders(1).getChildAt(0).findViewById(R.id.tv_state).performClick();
        answer("你确定要接此单吗？", DialogInterface.BUTTON_POSITIVE);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", LitePal.order("id").find(DoItem.class).get(0).getOoid());
        // The accepted row leaves the list at once, before any refresh.
        assertEquals(1, rows().getChildCount());

        activity.findViewById(R.id.bt_can).performClick();
        // The backend still returns both orders, but the accepted one (id 1) must not be listed
        // again.
        RecyclerView list = awaitOrders(2);
        assertEquals(1, list.getChildCount());
        assertEquals("李四", texts(list.getChildAt(0), R.id.tv_realname));
    }

    @Test
    public void tapAcceptedOrderMarksItDone() {
        activity = Robolectric.setupActivity(MainActivity.class);
        new DoItem("张三", "一路", "已接单", "5.0", "138", "1").save();
        // Shows the accepted-orders adapter directly to check its label before using bt_do.
        rows().setAdapter(new DoAdapter(activity, LitePal.order("id").find(DoItem.class)));
        assertEquals("张三 已接单", texts(rows().getChildAt(0), R.id.tv_realname, R.id.tv_state));
        RecyclerView list = press(R.id.bt_do);
        // Tapping the only accepted row completes it, so the list is empty after the rebuild.
        list.getChildAt(0).performClick();
        assertEquals(0, rows().getChildCount());

        list = press(R.id.bt_did);
        assertEquals(1, list.getChildCount());
        // The completed order keeps its name, address, pay and phone and gets the state 已完成.
        assertEquals("张三 一路 5.0 138 已完成", texts(list.getChildAt(0),
                R.id.tv_realname, R.id.tv_realaddress, R.id.tv_realpay, R.id.tv_realphone, R.id.tv_state));
    }

    @Test
    public void doneOrdersByPayAndDeletedOnlyAfterConfirm() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Pays of 3.0, 8.0 and 2.0 should list as 8.0, 3.0, 2.0 under bt_did, so the 8.0 row comes
        // first.
        new DidItem("王五", "三路", "已完成", "3.0", "137").save();
        new DidItem("赵六", "四路", "已完成", "8.0", "136").save();
        new DidItem("赵六", "五路", "已完成", "2.0", "136").save();
        RecyclerView list = press(R.id.bt_did);
        assertEquals("赵六", texts(list.getChildAt(0), R.id.tv_realname));
        // A long press only shows a hint; a tap asks for confirmation to delete.
        list.getChildAt(0).performLongClick();
        assertEquals("长按删除可此条记录", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).performClick();
        // Declining keeps all three rows.
        answer("你确定要删除此单吗？", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rows().getChildCount());
        list.getChildAt(0).performClick();
        answer("你确定要删除此单吗？", DialogInterface.BUTTON_POSITIVE);
        list = rows();
        assertEquals(2, list.getChildCount());
        // After the 8.0 row is deleted, the 3.0 row leads and the 2.0 row at 五路 follows.
        assertEquals("王五", texts(list.getChildAt(0), R.id.tv_realname));
        assertEquals("五路", texts(list.getChildAt(1), R.id.tv_realaddress));
        assertEquals(2, LitePal.order("id").find(DidItem.class).size());
    }

    @Test
    public void postedOrdersShowUnderMyOrders() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Saved with another UUID, so it must not appear under my orders.
        new MyOrder("别人", "135", "别处", "another device").save();
        // Values follow the ids in post: name, tel, address, floor, elevator, pay, then remark.
        post("张三", "138", "一路", "3", "有", "2", "易碎");
        post("李四", "139", "二路", "6", "无", "1.5", "放门口");

        RecyclerView list = rows();
        assertEquals(2, list.getChildCount());
        assertEquals("李四 139 二路 6 无 放门口 1.5", texts(list.getChildAt(1), R.id.tv_realname,
                R.id.tv_realphone, R.id.tv_realaddress, R.id.tv_floor, R.id.tv_ele, R.id.tv_ps, R.id.tv_realpay));
        // Checks only the shape that showMy's date format produces, because the time depends on
        // when the order is saved.
        assertTrue(texts(list.getChildAt(0), R.id.tv_cretime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Expects seven values in the order of ids. Clicking bt_sure saves the order and must close
     * the dialog.
     */
    private void post(String... values) {
        activity.findViewById(R.id.bt_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {R.id.et_name, R.id.et_tel, R.id.et_address, R.id.et_floor, R.id.et_ele, R.id.et_pay, R.id.et_ps};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.bt_sure).performClick();
        assertFalse(dialog.isShowing());
    }
}
