/*
 * Exercises the home screen's message list and the actions its messages lead to, and checks every
 * effect both on screen and in the backend's tables through backend.find and backend.table.
 * Helpers read rows by asking the adapter to draw a fresh view and click rows with such views.
 * Intents are pulled out of Robolectric's queue of started activities, and an activity is built
 * with start only when a test goes on inside it. Each toast check waits for a toast and then
 * resets, so the next check needs a new one.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.activity.AccountAudit;
import com.dorvevik.app.activity.ArrangeGuide;
import com.dorvevik.app.activity.Login;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.lib.CaptureActivity;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.b.lib.camera.CameraManager;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MessageTest extends AppTest {

    /** The home screen's messages list, once its first page has come. */
    private static ListView messages(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_message_main);
        // The adapter is set only once the first page has arrived, so its presence marks that load
        // as done.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static int count(ListView list) {
        // Leaves out the loading footer that the list keeps while more pages may come.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The text of a view in the list's row, as the adapter draws it. */
    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a new row, so the text is what it would
        // draw for that position now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The row view is drawn fresh as in row, and the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static boolean redDot(MainActivity main) {
        // Both views are checked, so the red dot counts only while it replaces the plain tab icon.
        return shown(main.findViewById(R.id.rb_main_tab01_red)) && !shown(main.findViewById(R.id.rb_main_tab01));
    }

    /** The next activity of the type that the app started, or null; others are passed over. */
    private static Intent started(Activity screen, Class<?> type) {
        // Each get removes an intent from the queue, so intents of other types skipped here are
        // gone for later calls.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private static Intent awaitStarted(Activity screen, Class<?> type) {
        // A one-element array lets the lambda hand its result out, since a lambda cannot assign a
        // local.
        Intent[] found = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        waitFor(() -> (found[0] = started(screen, type)) != null);
        return found[0];
    }

    private static String orderId(Intent intent) {
        return ((OrderBean) intent.getSerializableExtra("Orderinfo")).getOrderId();
    }

    private static void toast(String text) {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void messagesShowEachTypeAndTheNextPageAndTheRedDot() {
        MainActivity main = loginAs("13800000001", "123456");
        ListView list = messages(main);
        // The first page holds ten rows, footer not counted.
        assertEquals(10, count(list));
        assertEquals("新订单分配", row(list, 0, R.id.tv_message_title));
        assertEquals("12-14 09:30", row(list, 0, R.id.tv_message_date));
        assertEquals("订单2026120000001017：李女士，北京市朝阳区望京花园1号楼", row(list, 0, R.id.tv_message_content));
        // The first five rows are of five message types, each checked by the resource its icon was
        // created from.
        int[] icons = { R.drawable.message_icon_fenpei, R.drawable.message_icon_qiangdan,
                R.drawable.message_icon_jieshoudan, R.drawable.message_icon_zhuyi, R.drawable.message_icon_message };
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_message_image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        waitFor(() -> redDot(main));

        // the user scrolls to the end of the list and lets go
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible row 2 plus 9 visible rows reaches the total of 11 (ten rows plus the
        // footer), so the list counts as scrolled to its end.
        scroll.onScroll(list, 2, 9, 11);
        // Only the change to idle makes the list ask for the next page.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> count(list) == 12);
        assertEquals("欢迎", row(list, 11, R.id.tv_message_title));
        // The footer goes once the last page is in.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void anEmptyReplyShowsNoMessages() {
        backend.route("/B/MsgList", request -> "");
        MainActivity main = loginAs("13800000001", "123456");
        // The closing progress dialog marks the reply as handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The empty reply leaves the adapter unset rather than showing an empty list.
        assertNull(((ListView) main.findViewById(R.id.lv_message_main)).getAdapter());
    }

    @Test
    public void anOrderMessageOpensTheOrderAndComingBackReloads() {
        MainActivity main = loginAs("13800000001", "123456");
        ListView list = messages(main);
        click(list, 0);
        Intent details = awaitStarted(main, OrderDetails.class);
        // The first message points at order 70001, carried as the OrderBean in the intent.
        assertEquals("70001", orderId(details));
        assertEquals("1", backend.find("messages", "MsgId", "90001").getString("Read"));

        // Deleting the message on the backend shows whether the list is fetched again rather than
        // kept.
        backend.table("messages").remove(backend.find("messages", "MsgId", "90001"));
        // Delivers a cancelled result as if back was pressed from OrderDetails, which makes the
        // home screen reload.
        shadowOf(main).receiveResult(details, Activity.RESULT_CANCELED, null);
        // The count stays ten and a different message now comes first, so the list was fetched
        // again.
        waitFor(() -> count(list) == 10 && row(list, 0, R.id.tv_message_title).equals("有新订单可抢"));
    }

    @Test
    public void theFirstGuideToGrabGetsTheOrderTheSecondIsTold() {
        MainActivity first = loginAs("13800000001", "123456");
        click(messages(first), 1);
        toast("恭喜你，抢单成功！");
        assertEquals("70015", orderId(awaitStarted(first, OrderDetails.class)));
        // The grab made guide 1001 the order's owner.
        assertEquals("1001", backend.find("orders", "OrderId", "70015").getString("GuideId"));
        JSONObject received = backend.table("messages").getJSONObject(backend.table("messages").size() - 1);
        // The three fields are joined so one assertion shows all of them on failure.
        assertEquals("1001 1000003 70015", received.getString("GuideId") + " " + received.getString("MsgTypeId") + " "
                + received.getString("OID"));

        // Clearing the saved user lets the next Login show its form.
        PrefUtils.clear(first);
        MainActivity second = loginAs("13800000002", "123456");
        ListView list = messages(second);
        assertEquals("订单2026120000015017：王先生，北京市朝阳区望京花园15号楼", row(list, 1, R.id.tv_message_content));
        click(list, 1);
        toast("抱歉，抢单失败！");
        // After the failed grab the list reloads without the taken order's message.
        waitFor(() -> count(list) == 1);
        // The losing guide gets no order screen, and the order keeps its first owner.
        assertNull(started(second, OrderDetails.class));
        assertEquals("1001", backend.find("orders", "OrderId", "70015").getString("GuideId"));
    }

    /** The manager opens the review message of guide 1005 (陈静). */
    private AccountAudit openReview(MainActivity manager) {
        ListView list = messages(manager);
        assertEquals("新导购审核", row(list, 0, R.id.tv_message_title));
        click(list, 0);
        AccountAudit audit = start(AccountAudit.class, awaitStarted(manager, AccountAudit.class));
        // The guide's details load after the screen starts; a non-empty name marks them as in.
        waitFor(() -> ((TextView) audit.findViewById(R.id.tv_audit_name)).getText().length() > 0);
        return audit;
    }

    @Test
    public void theManagerApprovesANewGuideWhoCanThenLogIn() {
        MainActivity manager = loginAs("13900000001", "654321");
        AccountAudit audit = openReview(manager);
        assertEquals("陈静", ((TextView) audit.findViewById(R.id.tv_audit_name)).getText().toString());
        assertEquals("A005", ((TextView) audit.findViewById(R.id.tv_audit_jobnumber)).getText().toString());
        assertEquals("13800000005", ((TextView) audit.findViewById(R.id.tv_audit_phonenumber)).getText().toString());
        assertEquals("海淀店-陈静", ((TextView) audit.findViewById(R.id.tv_user_GuideName)).getText().toString());
        assertFalse(shown(audit.findViewById(R.id.pb_account_loading)));

        audit.findViewById(R.id.bt_audit_yes).performClick();
        toast("审核已通过");
        assertTrue(audit.isFinishing());
        // Finishing with RESULT_OK is what the home screen's reload below answers to.
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
        // Hands the audit's result back to the home screen, as the system would when the audit
        // finishes.
        shadowOf(manager).receiveResult(audit.getIntent(), Activity.RESULT_OK, shadowOf(audit).getResultIntent());
        // After the reload the empty panel shows and the red dot is gone.
        waitFor(() -> shown(manager.findViewById(R.id.lly_message_nomessage)) && !redDot(manager));

        PrefUtils.clear(manager);
        // The approved guide, refused as under review before, can now log in.
        assertEquals("陈静", ((TextView) loginAs("13800000005", "123456")
                .findViewById(R.id.tv_user_GuideName_main)).getText().toString());
    }

    @Test
    public void aReviewWhoseGuideCannotBeLoadedStopsLoadingAndSaysSo() {
        MainActivity manager = loginAs("13900000001", "654321");
        click(messages(manager), 0);
        Intent review = awaitStarted(manager, AccountAudit.class);
        // Stopped after the intent is taken but before the audit starts, so only its detail load
        // fails.
        backend.stop();
        AccountAudit audit = start(AccountAudit.class, review);
        toast("网络故障，请稍候再试！");
        // The failure also hides the loading indicator instead of leaving it running.
        assertFalse(shown(audit.findViewById(R.id.pb_account_loading)));
    }

    @Test
    public void aPlainMessageOpensInADialogAndIsDeleted() {
        MainActivity main = loginAs("13800000003", "123456");
        ListView list = messages(main);
        waitFor(() -> redDot(main));
        click(list, 0);
        // A plain message opens a dialog instead of another screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统通知", shadowOf(dialog).getTitle().toString());
        assertEquals("本周六门店盘点，请提前安排好客户的到店时间", shadowOf(dialog).getMessage().toString());
        // The negative button deletes the message.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shown(main.findViewById(R.id.lly_message_nomessage)) && !redDot(main));
        // With no messages left, the list is hidden in favour of the empty panel.
        assertFalse(shown(list));
        assertNull(backend.find("messages", "GuideId", "1003"));
    }

    /** Opens the order-taking tab and types a number into it. */
    private static void typeNumber(MainActivity main, String number) {
        ((EditText) main.findViewById(R.id.et_jiedan_bh)).setText(number);
        // Only types and taps; jiedan is what opens the tab.
        main.findViewById(R.id.bt_jiedan_sure).performClick();
    }

    private static MainActivity jiedan() {
        MainActivity main = loginAs("13800000001", "123456");
        main.findViewById(R.id.rb_main_tab02).performClick();
        // Idling lets the tab switch finish before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void anOrderIsTakenByItsNumber() {
        MainActivity main = jiedan();
        typeNumber(main, "202612000001601");
        // Fifteen digits are refused on the device, before any request.
        toast("请输入正确的16位订单编号");
        typeNumber(main, "2026120000016017");
        // A valid sixteen-digit number assigns order 70016 to the guide and opens it.
        assertEquals("70016", orderId(awaitStarted(main, OrderDetails.class)));
        assertEquals("1001", backend.find("orders", "OrderId", "70016").getString("GuideId"));

        // unknown, another guide's, another brand's
        for (String number : new String[] { "1234567890123456", "2026120000011017", "2026120000018017" }) {
            typeNumber(main, number);
            toast("您输入的编号无效");
        }
        assertNull(started(main, OrderDetails.class));
        // The other guide's order keeps its owner after the refusal.
        assertEquals("1002", backend.find("orders", "OrderId", "70011").getString("GuideId"));
    }

    /** A preview frame (NV21, landscape) that shows the QR code of text in the scanner's window. */
    private static byte[] frame(CaptureActivity scanner, String text) throws Exception {
        // The frame has the camera's landscape size, while the scanner's crop window is measured
        // on the portrait screen.
        Point size = CameraManager.get().getCameraResolution();
        // The square code fits the smaller side of the crop window.
        int side = Math.min(scanner.getCropWidth(), scanner.getCropHeight());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane;
        // only luminance is filled in, and chroma stays zero.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // the portrait picture is the frame turned a quarter clockwise
                int px = size.y - 1 - y - scanner.getX(), py = x - scanner.getY();
                boolean dark = px >= 0 && py >= 0 && px < side && py < side && qr.get(px, py);
                // Dark modules are black; everything else, including outside the code, is white.
                data[x + y * size.x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void scanningAnOrdersQrCodeOpensIt() throws Exception {
        MainActivity main = jiedan();
        main.findViewById(R.id.iv_jiedan_erweima).performClick();
        Intent scan = awaitStarted(main, CaptureActivity.class);
        // Gives every media source empty info, so the shadow player accepts the scanner's sound
        // instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        CaptureActivity scanner = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.capture_preview))
                .getFakeSurfaceHolder();
        // The fake holder never creates a surface itself, so its callbacks are run by hand to open
        // the camera and start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera manager keeps its camera in a private field, read here by reflection.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // A code that is not an order is refused with a toast, and no screen opens.
        shadowOf(camera).invokePreviewCallback(frame(scanner, "http://example.com"));
        toast("请扫描正确的订单二维码！");
        // Advances the main looper clock half a second, so work the scanner posted with a delay
        // runs before the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(camera).invokePreviewCallback(frame(scanner, "20261216_1000016"));
        // The order's code opens its details, assigns the order to the guide and closes the
        // scanner.
        assertEquals("70016", orderId(awaitStarted(scanner, OrderDetails.class)));
        assertTrue(scanner.isFinishing());
        assertEquals("1001", backend.find("orders", "OrderId", "70016").getString("GuideId"));
        controller.pause().stop().destroy();
        // Tearing the scanner down must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aRejectedGuideStaysRefused() {
        AccountAudit audit = openReview(loginAs("13900000001", "654321"));
        audit.findViewById(R.id.bt_audit_no).performClick();
        toast("已拒绝！");
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
        // The rejection is stored on the guide as StateId 3.
        assertEquals("3", backend.find("guides", "GuideId", "1005").getString("StateId"));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        typeLogin(login, "13800000005", "123456");
        // The rejected guide still gets the same refusal as before the review.
        toast("您的账号正在审核中");
    }

    @Test
    public void aReviewAnsweredWithPlainTextOrNotAtAllIsToldAsAFailure() {
        backend.route("/B/ReviewGuide", request -> "系统繁忙，请稍后再试");
        AccountAudit audit = openReview(loginAs("13900000001", "654321"));
        audit.findViewById(R.id.bt_audit_yes).performClick();
        toast("网络故障，请稍候再试！");
        // On failure the audit stays open, so the manager can answer again.
        assertFalse(audit.isFinishing());

        // With no backend at all, both answers fail the same way.
        backend.stop();
        audit.findViewById(R.id.bt_audit_yes).performClick();
        toast("网络故障，请稍候再试！");
        audit.findViewById(R.id.bt_audit_no).performClick();
        toast("网络故障，请稍候再试！");
    }

    @Test
    public void anOrderGivenToAGuideBecomesTheirMessage() {
        loginAs("13900000001", "654321");
        Intent arrange = new Intent().putExtra("OrderId", "70015").putExtra("SetGuide", 0);
        ArrangeGuide guides = start(ArrangeGuide.class, arrange);
        ListView list = guides.findViewById(R.id.lv_yjwork);
        // More than two rows means the row at index 2, the guide picked next, has loaded.
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.getAdapter().getView(2, null, list).findViewById(R.id.rb_choseyg).performClick();
        // The title bar's right text sends the choice.
        guides.findViewById(R.id.tv_title_righttext).performClick();
        toast("安排成功！");

        PrefUtils.clear(guides);
        ListView messages = messages(loginAs("13800000002", "123456"));
        assertEquals("新订单分配", row(messages, 0, R.id.tv_message_title));
        // The order given to the guide comes first in their messages.
        assertEquals("订单2026120000015017：王先生，北京市朝阳区望京花园15号楼", row(messages, 0, R.id.tv_message_content));
    }
}
