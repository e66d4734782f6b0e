/*
 * Drives the orders tab end to end under Robolectric against the backend the tests share: it logs
 * in as a guide or a manager, switches among five state tabs, opens order details and checks
 * texts, shown buttons, started intents, toasts and what the backend then holds. The helpers build
 * on one another: ordersTab logs in, showState waits for a list to fill, numbers reads the
 * OrderBean numbers, and openOrder clicks a row and starts OrderDetails from the intent that click
 * queued. Dialog buttons go through clickDialog, which idles the main looper so their handlers run
 * before the next assertion. Several tests change the backend's tables or routes during a flow to
 * reach reload, refusal and failure paths.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevik.app.activity.AddProduct;
import com.dorvevik.app.activity.ArrangeGuide;
import com.dorvevik.app.activity.FanAnDetails;
import com.dorvevik.app.activity.HuoDong;
import com.dorvevik.app.activity.HuoDongdpDetails;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.activity.TaoCanShow;
import com.dorvevik.app.activity.WebViewShow;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OrderTest extends AppTest {
    /**
     * Two login phones: ordersTab gives MANAGER its own password, and every other phone, the guide
     * here and the one at the empty-state test alike, gets the guide password.
     */
    static final String GUIDE = "13800000001", MANAGER = "13900000001";

    /** Logs in and opens the orders tab. */
    static MainActivity ordersTab(String phone) {
        // The password is picked by an exact match on MANAGER, so any phone that isn't MANAGER is
        // logged in with the guide password.
        MainActivity main = loginAs(phone, MANAGER.equals(phone) ? "654321" : "123456");
        // Clicking the third main tab opens the orders screen; the wait below ends only once
        // rb_order_first can be found, so callers never look up state tabs before they exist.
        main.findViewById(R.id.rb_main_tab03).performClick();
        waitFor(() -> main.findViewById(R.id.rb_order_first) != null);
        return main;
    }

    /** Shows one of the five states and waits for its orders. */
    static ListView showState(MainActivity main, int tab, int list) {
        // The wait needs both a non-null list and at least one order, so callers never read a
        // half-loaded first page; a state with no orders would never satisfy it, which is why
        // assertEmptyState is separate.
        main.findViewById(tab).performClick();
        waitFor(() -> main.findViewById(list) != null && numbers(main.findViewById(list)).size() > 0);
        return main.findViewById(list);
    }

    /** Shows a state that holds no orders: its list makes way for the text that names the state. */
    static void assertEmptyState(MainActivity main, int tab, int list, String text) {
        // All four conditions must hold at once: the no-order title must name this very state, so
        // a title left over from another empty state does not pass, the no-order background shows,
        // and the list has no OrderBean.
        main.findViewById(tab).performClick();
        waitFor(() -> main.findViewById(list) != null && text.equals(text(main, R.id.tv_noorder_title))
                && shown(main.findViewById(R.id.order_bg_noorder)) && numbers(main.findViewById(list)).isEmpty());
    }

    /** The order numbers a list shows. */
    static List<String> numbers(ListView list) {
        List<String> found = new ArrayList<>();
        // getAdapter is checked on every pass, so a list with no adapter yet gives an empty result
        // instead of a NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only OrderBean items are counted, so rows that hold anything else add no number.
            if (item instanceof OrderBean) {
                found.add(((OrderBean) item).getBh());
            }
        }
        return found;
    }

    /** Scrolls a list to its end and lets it come to rest, as a finger does. */
    static void scrollToEnd(AbsListView list) throws Exception {
        // The listener the screen installed has no public getter, so it is read from AbsListView's
        // private field by reflection; this depends on that field name in the platform Robolectric
        // runs. ProjectTest reaches the same listener through ShadowAbsListView.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int count = list.getAdapter().getCount();
        // First visible 0 with all count items visible says the last row is on screen; the idle
        // state comes after it, as a list that loads only once it comes to rest at the end would
        // need.
        listener.onScroll(list, 0, count, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void clickRow(ListView list, int position) {
        // getView builds a fresh row with no convertView, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the order with the number from a state's list, as the app does. */
    static OrderDetails openOrder(MainActivity main, int tab, int list, String bh) {
        ListView view = showState(main, tab, list);
        // indexOf gives -1 for a number not on the shown page, and the click then fails, so bh
        // must be among the orders loaded so far.
        clickRow(view, numbers(view).indexOf(bh));
        // The list click only queues an intent on the shadow; start builds OrderDetails from that
        // intent, so each call gives a new screen even for the same order.
        return start(OrderDetails.class, shadowOf(main).getNextStartedActivity());
    }

    /** The order as the backend now holds it. */
    static JSONObject backendOrder(String orderId) throws Exception {
        // Reads the order straight from the backend, not through the app, so assertions see what
        // was saved rather than what the screen shows; the reply is a JSON array and only its
        // first element is used.
        try (InputStream in = new URL("http://api.shop.example/B/OrdersInfo/0?OID=" + orderId).openStream()) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
        }
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs whatever the button click posted before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabListsTheGuidesOrdersOfItsState() {
        MainActivity main = ordersTab(GUIDE);
        assertEquals(List.of("2026120000002017", "2026120000001017"),
                numbers(showState(main, R.id.rb_order_first, R.id.lv_order_daichuli_new)));
        assertEquals(List.of("2026120000004017", "2026120000003017"),
                numbers(showState(main, R.id.rb_order_second, R.id.lv_order_daijiaoyi)));
        assertEquals(List.of("2026120000006017", "2026110000005017"),
                numbers(showState(main, R.id.rb_order_third, R.id.lv_order_daifahuo)));
        assertEquals(List.of("2026110000007017"), numbers(showState(main, R.id.rb_order_fourth, R.id.lv_order_yifahuo)));
        // The completed list is kept because the date filter below must update this same ListView
        // in place.
        ListView completed = showState(main, R.id.rb_order_fifth, R.id.lv_order_yiwancheng);
        assertEquals(List.of("2026120000009017", "2026110000008017", "2026100000010017"), numbers(completed));

        // a month chosen in the date dialog narrows the completed orders to it
        main.findViewById(R.id.iv_yiwancheng_datechoise).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, as DatePicker's is, so 10 picks the eleventh month,
        // into which only one of the three completed orders falls.
        dialog.updateDate(2026, 10, 1);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The wait watches the same ListView: a screen that swapped in a new list would never
        // reach one row here.
        waitFor(() -> numbers(completed).size() == 1);
        assertEquals(List.of("2026110000008017"), numbers(completed));
    }

    @Test
    public void managerListsTheBrandsOrdersPageByPageAndEmptyStatesSayWhichState() throws Exception {
        MainActivity manager = ordersTab(MANAGER);
        ListView pending = showState(manager, R.id.rb_order_first, R.id.lv_order_daichuli_new);
        // The manager's first page holds ten orders; scrolling to its end asks for the second
        // page, which holds one, giving eleven.
        assertEquals(10, numbers(pending).size());
        scrollToEnd(pending);
        waitFor(() -> numbers(pending).size() == 11);
        // The eleventh order is the one the first page left out.
        assertTrue(numbers(pending).contains("2026120000001017"));
        scrollToEnd(pending); // the last page is shown: nothing more is asked
        assertEquals(11, numbers(pending).size());
        assertEquals(List.of("2026120000011017", "2026120000004017", "2026120000003017"),
                numbers(showState(manager, R.id.rb_order_second, R.id.lv_order_daijiaoyi)));

        // Clearing the stored preferences first lets ordersTab log in as another user in the same
        // test.
        PrefUtils.clear(manager);
        MainActivity other = ordersTab("13800000003"); // a guide with no pending, awaiting-deal or delivered orders
        assertEmptyState(other, R.id.rb_order_first, R.id.lv_order_daichuli_new, "当前没有待处理订单");
        // Beyond the empty text and background, the pending list itself must be hidden.
        waitFor(() -> !shown(other.findViewById(R.id.lv_order_daichuli_new)));
        assertEmptyState(other, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "当前没有待交易订单");
        assertEmptyState(other, R.id.rb_order_fourth, R.id.lv_order_yifahuo, "当前没有已发货订单");
    }

    @Test
    public void orderDetailsShowTheOrderAndTheButtonsOfItsStateAndLevel() {
        MainActivity main = ordersTab(GUIDE);
        OrderDetails details = openOrder(main, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000003017");
        // Each header and footer text carries its label, so a missing label fails the match as
        // well as a wrong value.
        assertEquals("订单编号：2026120000003017", text(details, R.id.tv_head_orderdetails_bh));
        assertEquals("客户：孙女士", text(details, R.id.tv_head_orderdetails_consumername));
        assertEquals("状态：待交易", text(details, R.id.tv_head_orderdetails_state));
        // The received amount has no decimals while the total has two, and the two differ on this
        // order, so the footer keeps two separate figures.
        assertEquals("实收：¥35400", text(details, R.id.tv_fooder_order_jhhj));
        assertEquals("总计：¥35600.00", text(details, R.id.tv_fooder_order_heji));
        assertEquals("满减加赠送：满30000减2000", text(details, R.id.tv_fooder_order_yhxx));
        ListView lines = details.findViewById(R.id.lv_order_details);
        assertEquals(4, lines.getAdapter().getCount()); // header, two lines, footer
        // A guide looking at an awaiting-deal order sees just the add-product and confirm-deal
        // actions.
        assertShown(details, R.id.tv_orderdetail_tjdp, R.id.tv_orderdetail_qrjy);

        // no promotion: no promotion row; a delivered order: the guide may call
        OrderDetails noPromotion = openOrder(main, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000004017");
        // An order without a promotion hides the whole promotion row, not just its text.
        assertFalse(shown(noPromotion.findViewById(R.id.lly_fooder_order_yhxx)));
        OrderDetails delivered = openOrder(main, R.id.rb_order_fourth, R.id.lv_order_yifahuo, "2026110000007017");
        assertShown(delivered, R.id.tv_orderdetail_yykh);
        assertEquals("联系客户", text(delivered, R.id.tv_orderdetail_yykh));
        // With no ids given, assertShown checks that a completed order shows none of the six
        // actions.
        assertShown(openOrder(main, R.id.rb_order_fifth, R.id.lv_order_yiwancheng, "2026110000008017"));

        PrefUtils.clear(main);
        MainActivity manager = ordersTab(MANAGER);
        // For the manager, a pending order and an awaiting-deal order both offer only the
        // arrange-guide action.
        assertShown(openOrder(manager, R.id.rb_order_first, R.id.lv_order_daichuli_new, "2026120000015017"),
                R.id.tv_orderdetail_apdg);
        assertShown(openOrder(manager, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000011017"),
                R.id.tv_orderdetail_apdg);
        OrderDetails shipping = openOrder(manager, R.id.rb_order_third, R.id.lv_order_daifahuo, "2026120000006017");
        // An awaiting-delivery order offers a change of guide and names the guide currently
        // assigned.
        assertShown(shipping, R.id.tv_orderdetail_ghdg1, R.id.tv_orderdetail_dqdg);
        assertEquals("当前导购：张敏", text(shipping, R.id.tv_orderdetail_dqdg));
    }

    /** Of the six actions, just these show. */
    static void assertShown(Activity details, Integer... ids) {
        // Each of the six action ids is checked both ways: shown if listed, hidden if not.
        List<Integer> expected = List.of(ids);
        for (int id : new int[] { R.id.tv_orderdetail_yykh, R.id.tv_orderdetail_qrfh, R.id.tv_orderdetail_apdg,
                R.id.tv_orderdetail_ghdg1, R.id.tv_orderdetail_tjdp, R.id.tv_orderdetail_qrjy }) {
            // The resource entry name is the assertion message, so a failure names the button that
            // was wrong.
            assertEquals(details.getResources().getResourceEntryName(id), expected.contains(id), shown(details.findViewById(id)));
        }
    }

    @Test
    public void callingTheCustomerDialsAtOnceOrAfterShowingTheBookedTime() {
        MainActivity main = ordersTab(GUIDE);
        OrderDetails noBooking = openOrder(main, R.id.rb_order_first, R.id.lv_order_daichuli_new, "2026120000002017");
        noBooking.findViewById(R.id.tv_orderdetail_yykh).performClick();
        // Without a booked time the click starts an ACTION_CALL at once, with the customer's
        // number as a tel URI.
        Intent call = shadowOf(noBooking).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13500000002", call.getDataString());

        OrderDetails booked = openOrder(main, R.id.rb_order_first, R.id.lv_order_daichuli_new, "2026120000001017");
        booked.findViewById(R.id.tv_orderdetail_yykh).performClick();
        // With a booked time nothing starts yet: the call waits for the dialog's positive button.
        assertEquals(null, shadowOf(booked).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is found among all TextViews of its window, and must match with its
        // \r\n breaks exactly.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("温馨提示\r\n该客户预约的联系时间为：\r\n工作日晚上7点后"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:13500000001", shadowOf(booked).getNextStartedActivity().getDataString());
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Depth first: a view's own text comes before its children's, and any TextView subclass,
        // such as a Button, counts too.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void guideConfirmsDeliveryAndTheDealAndARefusalShowsItsToast() throws Exception {
        MainActivity main = ordersTab(GUIDE);
        // Two screens for the same order are opened before either confirms, so the second still
        // shows the unconfirmed state when it is used.
        OrderDetails shipping = openOrder(main, R.id.rb_order_third, R.id.lv_order_daifahuo, "2026110000005017");
        OrderDetails stale = openOrder(main, R.id.rb_order_third, R.id.lv_order_daifahuo, "2026110000005017");
        shipping.findViewById(R.id.tv_orderdetail_qrfh).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "已确认".equals(text(shipping, R.id.tv_orderdetail_qrfh)));
        // RESULT_OK is set on the confirming screen, for the list that opened it to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).getResultCode());
        // The backend's StateId for the order changes once delivery is confirmed.
        assertEquals("1000004", backendOrder("70005").getString("StateId"));

        // the same order confirmed again from a screen opened before: the backend refuses
        stale.findViewById(R.id.tv_orderdetail_qrfh).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the backend refuses, the stale screen's button keeps its original text rather than
        // switching to the confirmed text.
        assertEquals("确认发货", text(stale, R.id.tv_orderdetail_qrfh));

        OrderDetails deal = openOrder(main, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000003017");
        deal.findViewById(R.id.tv_orderdetail_qrjy).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "已确认".equals(text(deal, R.id.tv_orderdetail_qrjy)));
        assertEquals("确认交易成功", ShadowToast.getTextOfLatestToast());
        // Once the deal is confirmed, adding products is turned off by making that action
        // unclickable.
        assertFalse(deal.findViewById(R.id.tv_orderdetail_tjdp).isClickable());
        assertEquals("1000003", backendOrder("70003").getString("StateId"));
    }

    @Test
    public void comingBackFromAnAwaitingDeliveryOrderPagesThroughTheReloadedList() throws Exception {
        MainActivity main = ordersTab(GUIDE);
        ListView shipping = showState(main, R.id.rb_order_third, R.id.lv_order_daifahuo);
        scrollToEnd(shipping); // both orders show: the next page is empty
        // settle lets the reply for the empty next page land before the backend changes.
        settle();
        for (int i = 0; i < 10; i++) { // ten more orders await delivery meanwhile
            // Ten clones of an awaiting-delivery order with new OrderId and Bh values, added after
            // the list last loaded.
            backend.table("orders").add(((JSONObject) backend.find("orders", "OrderId", "70006").clone())
                    .fluentPut("OrderId", "7110" + i).fluentPut("Bh", "20261200001" + i + "0017"));
        }
        clickRow(shipping, 0);
        // Handing RESULT_OK back to MainActivity as if the order's screen closed makes the tab
        // reload from its first page: ten rows, not the two it had plus new ones.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> numbers(shipping).size() == 10);
        // A list that had already hit an empty page must page again after the reload: the second
        // page brings the last two, twelve in all.
        scrollToEnd(shipping);
        waitFor(() -> numbers(shipping).size() == 12);
    }

    /** Opens ArrangeGuide from an order's button, picks the guide (none: just saves) and hands the result back. */
    static ArrangeGuide arrange(OrderDetails details, int button, String guide) {
        details.findViewById(button).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        ArrangeGuide arrange = start(ArrangeGuide.class, intent);
        ListView list = arrange.findViewById(R.id.lv_yjwork);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // A null guide skips the loop, so no radio button is clicked before saving.
        for (int i = 0; guide != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is picked by finding the guide's name among its texts; rows are built fresh,
            // so the click reaches the adapter's data, not a row on screen.
            if (texts(row).contains(guide)) {
                row.findViewById(R.id.rb_choseyg).performClick();
            }
        }
        // The title bar's right text is the save action.
        arrange.findViewById(R.id.tv_title_righttext).performClick();
        // With no guide picked the screen stays open and returns nothing, so no result is handed
        // back.
        if (guide != null) {
            waitFor(arrange::isFinishing);
            // The result code and intent ArrangeGuide set are handed to OrderDetails as the system
            // would on return.
            shadowOf(details).receiveResult(intent, shadowOf(arrange).getResultCode(), shadowOf(arrange).getResultIntent());
        }
        return arrange;
    }

    @Test
    public void managerArrangesAndChangesTheGuide() throws Exception {
        MainActivity manager = ordersTab(MANAGER);
        OrderDetails pending = openOrder(manager, R.id.rb_order_first, R.id.lv_order_daichuli_new, "2026120000015017");
        // Saving with no guide picked gives a toast and leaves ArrangeGuide open.
        ArrangeGuide none = arrange(pending, R.id.tv_orderdetail_apdg, null);
        assertEquals("您还没有选择导购！", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());

        arrange(pending, R.id.tv_orderdetail_apdg, "李强");
        assertEquals("安排成功！", ShadowToast.getTextOfLatestToast());
        // After a pick, the button's text changes to report that a guide is arranged.
        assertEquals("已安排导购", text(pending, R.id.tv_orderdetail_apdg));
        // The backend order's GuideId now holds the id of the guide picked.
        assertEquals("1002", backendOrder("70015").getString("GuideId"));

        OrderDetails shipping = openOrder(manager, R.id.rb_order_third, R.id.lv_order_daifahuo, "2026120000006017");
        arrange(shipping, R.id.tv_orderdetail_ghdg1, "王芳");
        // Changing the guide of an awaiting-delivery order rewrites the current-guide row from the
        // returned result.
        assertEquals("当前导购：王芳", text(shipping, R.id.tv_orderdetail_dqdg));
        assertEquals("1003", backendOrder("70006").getString("GuideId"));
    }

    @Test
    public void guideDeletesASingleProductLineAndTheTotalsFollow() throws Exception {
        OrderDetails details = openOrder(ordersTab(GUIDE), R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000003017");
        ListView lines = details.findViewById(R.id.lv_order_details);
        // Row 1 is a project line and row 2 a product line; only product lines carry a shown
        // delete icon.
        View project = lines.getAdapter().getView(1, null, lines), product = lines.getAdapter().getView(2, null, lines);
        assertFalse(shown(project.findViewById(R.id.iv_delete_product)));
        product.findViewById(R.id.iv_delete_product).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Both figures drop by the deleted line's 2800: received 35400 becomes 32600 and the total
        // 35600.00 becomes 32800.00.
        waitFor(() -> "实收：¥32600".equals(text(details, R.id.tv_fooder_order_jhhj)));
        assertEquals("总计：¥32800.00", text(details, R.id.tv_fooder_order_heji));
        // Header, the one remaining line and footer make three rows.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals(1, backendOrder("70003").getJSONArray("Ot").size());
    }

    @Test
    public void anEmptyVoucherCountsAsNoneAndAnOrderGoneWhileAddingLeavesTheScreenAsItWas() {
        // An empty QuanMoney must still give a numeric total rather than a parse failure.
        backend.find("orders", "OrderId", "70004").put("QuanMoney", "");
        OrderDetails details = openOrder(ordersTab(GUIDE), R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000004017");
        assertEquals("总计：¥13600.00", text(details, R.id.tv_fooder_order_heji));

        // a product added: the screen reloads the order
        details.findViewById(R.id.tv_orderdetail_tjdp).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // The backend changes before the result is handed back, so the reload the result triggers
        // picks up the new amount.
        backend.find("orders", "OrderId", "70004").put("Money_Order", "14000");
        shadowOf(details).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "实收：¥14000".equals(text(details, R.id.tv_fooder_order_jhhj)));
        assertEquals("总计：¥14000.00", text(details, R.id.tv_fooder_order_heji));

        // the order is gone by then: the backend answers an empty list
        backend.table("orders").remove(backend.find("orders", "OrderId", "70004"));
        shadowOf(details).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("总计：¥14000.00", text(details, R.id.tv_fooder_order_heji));
    }

    @Test
    public void orderLinesAndThePromotionRowOpenTheirScreens() {
        MainActivity main = ordersTab(GUIDE);
        OrderDetails completed = openOrder(main, R.id.rb_order_fifth, R.id.lv_order_yiwancheng, "2026110000008017");
        ListView lines = completed.findViewById(R.id.lv_order_details);
        // A project line opens FanAnDetails with its ProductId, a promotion line opens HuoDong,
        // and the footer's promotion row opens the discount web page for that order's promotion
        // id.
        clickRow(lines, 1);
        Intent project = shadowOf(completed).getNextStartedActivity();
        assertEquals(FanAnDetails.class.getName(), project.getComponent().getClassName());
        assertEquals("1", project.getStringExtra("ProductId"));
        clickRow(lines, 2);
        Intent promotion = shadowOf(completed).getNextStartedActivity();
        assertEquals(HuoDong.class.getName(), promotion.getComponent().getClassName());
        completed.findViewById(R.id.lly_fooder_order_yhxx).performClick();
        Intent discount = shadowOf(completed).getNextStartedActivity();
        assertEquals(WebViewShow.class.getName(), discount.getComponent().getClassName());
        assertTrue(discount.getStringExtra("URL").endsWith("/mobile/Discount.aspx?id=1"));

        OrderDetails deal = openOrder(main, R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000004017");
        ListView dealLines = deal.findViewById(R.id.lv_order_details);
        // On another order, a package line opens TaoCanShow and a product line opens
        // HuoDongdpDetails with the product's id.
        clickRow(dealLines, 1);
        Intent pack = shadowOf(deal).getNextStartedActivity();
        assertEquals(TaoCanShow.class.getName(), pack.getComponent().getClassName());
        clickRow(dealLines, 2);
        Intent product = shadowOf(deal).getNextStartedActivity();
        assertEquals(HuoDongdpDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("501", product.getStringExtra("ProductId"));
    }

    /** Types DW505 into the add-product screen's search and waits for the one product found. */
    private static ListView searchDw505(AddProduct add) {
        EditText search = add.findViewById(R.id.et_addproduct_goods_sbh);
        search.setText("DW505");
        ListView found = add.findViewById(R.id.lv_addproduct_goods_content);
        // Results arrive asynchronously, so the wait needs the list shown and holding exactly one
        // row.
        waitFor(() -> shown(found) && found.getAdapter().getCount() == 1);
        shadowOf(add).setCurrentFocus(search); // the keyboard is still up from typing
        return found;
    }

    /** Opens the add-product screen, finds nothing for 藤椅 and types a new product of the sixth series. */
    private static AddProduct typeNewProduct(Intent intent) {
        AddProduct add = start(AddProduct.class, intent);
        ((EditText) add.findViewById(R.id.et_addproduct_goods_sbh)).setText("藤椅");
        Spinner series = add.findViewById(R.id.spinner_leibie);
        // The spinner's eight series entries arrive asynchronously; selecting before they do would
        // pick nothing.
        waitFor(() -> series.getAdapter() != null && series.getAdapter().getCount() == 8);
        series.setSelection(5);
        // Idling runs the spinner's selection listener before the product fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.et_addproduct_name)).setText("藤编休闲椅");
        ((EditText) add.findViewById(R.id.et_addproduct_xh)).setText("TY-01");
        ((EditText) add.findViewById(R.id.et_addproduct_money)).setText("900");
        ((EditText) add.findViewById(R.id.et_addproduct_moneymj)).setText("800");
        return add;
    }

    @Test
    public void guideAddsAFoundProductOrANewOneWithPhotos() throws Exception {
        OrderDetails details = openOrder(ordersTab(GUIDE), R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000004017");
        details.findViewById(R.id.tv_orderdetail_tjdp).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        AddProduct add = start(AddProduct.class, intent);
        ListView found = searchDw505(add);
        assertEquals(List.of("北欧餐椅 DW505"), texts(found.getAdapter().getView(0, null, found)));
        clickRow(found, 0);
        // Picking the found row fills its price field with 1600.
        assertEquals("1600", text(add, R.id.tv_addproduct_moneycmj));
        ((EditText) add.findViewById(R.id.tv_addproduct_moneycmj)).setText("1500.999"); // two decimals kept
        assertEquals("1500.99", text(add, R.id.tv_addproduct_moneycmj));
        add.findViewById(R.id.bt_addproduct_goods_sure).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        shadowOf(details).receiveResult(intent, shadowOf(add).getResultCode(), null);
        // The earlier received amount 13600 plus the edited 1500.99 gives 15100.99.
        waitFor(() -> "实收：¥15100.99".equals(text(details, R.id.tv_fooder_order_jhhj)));

        // nothing matches: a new product of a series, with a photo from the camera and one from the album
        add = typeNewProduct(intent);
        installMediaStore();
        GridView photos = add.findViewById(R.id.gv_add_product_show);
        // Three rounds: rounds 0 and 2 pick dialog item 0, whose file path comes from
        // EXTRA_OUTPUT, and round 1 picks item 1, whose file is a cache file returned as the
        // result's data URI.
        for (int which = 0; which < 3; which++) {
            // The grid's last cell is the add cell, so its position is always count minus one.
            photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which % 2, which % 2);
            Intent pick = shadowOf(add).getNextStartedActivity();
            File png = which % 2 == 0 ? new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                    : new File(add.getCacheDir(), "album.png");
            // A real 40x40 PNG is written so the screen has a decodable image at the returned
            // path.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        assertEquals(4, photos.getAdapter().getCount()); // three photos and the add cell
        // Deleting the first photo leaves two photos and the add cell.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_delete_image).performClick();
        assertEquals(3, photos.getAdapter().getCount());
        add.findViewById(R.id.bt_add_product_sub).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject order = backendOrder("70004");
        // The new product becomes the order's line at index 3.
        JSONObject line = order.getJSONArray("Ot").getJSONObject(3);
        assertEquals("藤编休闲椅", line.getString("PName"));
        // 15100.99 plus the new product's 800 gives 15900.99, so the second price entered is the
        // one counted.
        assertEquals("15900.99", order.getString("Money_Order"));
        assertTrue(line.getString("Img").endsWith("File.jpg")); // the first of the two photos kept
    }

    @Test
    public void aPlainTextReplyToAnAddedProductKeepsTheScreenOpen() {
        // Both add routes answer plain text instead of JSON, for the found and the new product
        // alike.
        backend.route("/B/OrdersAddProduct", request -> "系统繁忙，请稍后再试");
        backend.route("/service/GuideAddProduct.aspx", request -> "系统繁忙，请稍后再试");
        OrderDetails details = openOrder(ordersTab(GUIDE), R.id.rb_order_second, R.id.lv_order_daijiaoyi, "2026120000004017");
        details.findViewById(R.id.tv_orderdetail_tjdp).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        AddProduct add = start(AddProduct.class, intent);
        ListView found = searchDw505(add);
        clickRow(found, 0);
        add.findViewById(R.id.bt_addproduct_goods_sure).performClick();
        settle();
        // A reply that isn't JSON leaves the add screen open for the guide to try again.
        assertFalse(add.isFinishing());

        AddProduct other = typeNewProduct(intent);
        other.findViewById(R.id.bt_add_product_sub).performClick();
        settle();
        assertFalse(other.isFinishing());
    }
}
