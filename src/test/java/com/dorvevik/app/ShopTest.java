/*
 * Drives the manager's manage tab end to end against a replaced backend: listing shops with their
 * guides, adding shops and guides, editing and deleting shops, and freezing, moving and deleting
 * guides. Before each test addShopAndGuide adds two records, and then the test opens the tab, taps
 * rows to start detail screens, fills in fields and confirms dialogs. Robolectric only records the
 * screens an activity asks to start, so next starts them by hand and giveBack returns their
 * results to the parent, which then reloads. The ask, guide, id and customers helpers read the
 * backend directly, so each step on screen is checked against the data it should change.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevik.app.activity.Login;
import com.dorvevik.app.activity.ManagerAddMD;
import com.dorvevik.app.activity.ManagerAddYG;
import com.dorvevik.app.activity.MendianDetails;
import com.dorvevik.app.activity.WorkYijiao;
import com.dorvevik.app.activity.YuanGongDetails;
import com.dorvevik.app.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopTest extends AppTest {
    /**
     * Both fields are set by openManageTab, so open and the list checks require that it has
     * already run in the test.
     */
    private MainActivity main;
    private ListView shops;

    /** A shop with no staff and a guide with no orders, added through the backend's own calls. */
    @Before
    public void addShopAndGuide() throws Exception {
        send("/B/AddShop", "{BrandId:'1',ShopName:'通州店',Addr:'通州区新华大街3号',CityId:'10000',Tel:'01065550103'}");
        // The guide goes into shop 102, which the tab lists as the second existing shop, so the
        // shop added just before has no staff and the new guide has no orders.
        send("/B/AddGuide", "{BrandId:'1',ShopId:'102',GuideName:'吴婷',CityId:'10000',Tel:'13800000006',WorkId:'A006'}");
    }

    /** Logs the manager in and opens the manage tab. */
    private void openManageTab() {
        main = loginAs("13900000001", "654321");
        main.findViewById(R.id.rb_main_tab02m).performClick();
        // The tab's list view only exists once the tab is shown, so the first wait is for the view
        // and the second is for its adapter to be filled.
        waitFor(() -> main.findViewById(R.id.lv_manager_mendianall) != null);
        shops = main.findViewById(R.id.lv_manager_mendianall);
        waitFor(() -> shops.getAdapter().getCount() > 0);
    }

    /** The rows of a shop list as they show, a frozen guide's row marked with "*". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Shop rows and guide rows share one adapter and one text id; the freeze icon shows
            // only on frozen guide rows, and that is what adds the asterisk.
            rows.add(text(row, R.id.tv_item_mendian_content) + (shown(row.findViewById(R.id.iv_yuangogn_details_dj)) ? "*" : ""));
        }
        return rows;
    }

    private static View row(ListView list, String name) {
        // The name must match the row text exactly, including any asterisk; otherwise indexOf
        // gives -1 and getView is asked for a row that does not exist.
        int i = rows(list).indexOf(name);
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the row of the manage tab that shows name and starts the screen it opens. */
    private <T extends Activity> T open(String name, Class<T> type) {
        int i = rows(shops).indexOf(name);
        // The position is passed as the id as well, and the list's item click handler receives
        // both.
        shops.performItemClick(row(shops, name), i, i);
        return next(main, type);
    }

    /** Starts the screen that from asked for, as the system does. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The manage screens are started for a result, so the intent comes from the for-result
        // queue; each call removes one entry, so repeated calls step through the screens in order.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void giveBack(Activity from, Activity child) {
        waitFor(child::isFinishing);
        // The child's own intent stands in for the request, and its result code and data go back
        // to the parent, which is what makes the parent reload.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps "more" on the shop details and then one of the popup's entries. */
    private static void more(MendianDetails details, int entry) {
        details.findViewById(R.id.iv_mendian_more).performClick();
        // The popup is not part of the activity's view tree, so its entry is found through the
        // latest popup window the application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // This waits instead of asserting at once because these toasts only show after a backend
        // reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a button of the dialog that shows (not a loading one). */
    private static void confirm(int button) {
        // ProgressDialog is a subclass of AlertDialog, so the loading dialog shown during a
        // request would otherwise count as the latest dialog and its buttons would be tapped
        // instead.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the button's click posted before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String ask(String call) throws Exception {
        return send(call, null);
    }

    /** Sends a call to the backend replacement as the app does: a GET, or a POST of a JSON body. */
    private static String send(String call, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://backend.example" + call).openConnection();
        // A null body means a plain GET, which is how ask uses it.
        if (json != null) {
            connection.setDoOutput(true);
            // Tests write bodies in a loose single-quoted form; parsing and re-serialising turns
            // them into standard JSON, encoded as UTF-8 so the names survive.
            connection.getOutputStream().write(JSON.parseObject(json).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream sends the request, and the whole reply comes back as text.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A guide of brand 1 as the backend lists it, or null when there is none. */
    private static JSONObject guide(String name) throws Exception {
        // The reply is a list of shops, each with a G array of its guides; the search stops at the
        // first matching name.
        for (Object shop : JSON.parseArray(ask("/B/GuideList/0?BrandId=1"))) {
            for (Object guide : ((JSONObject) shop).getJSONArray("G")) {
                if (name.equals(((JSONObject) guide).getString("GuideName"))) {
                    // The shop's name is added to the matched guide so tests can check which shop
                    // holds the guide after a move.
                    return ((JSONObject) guide).fluentPut("ShopName", ((JSONObject) shop).getString("ShopName"));
                }
            }
        }
        return null;
    }

    private static String customers(String name) throws Exception {
        // Used to see how many customers a hand-over moved to the receiving guide.
        return JSON.parseObject(ask("/B/Performance/0?GuideId=" + id(name))).getString("Customers");
    }

    private static String id(String name) throws Exception {
        // If no such guide exists, guide returns null and this throws NullPointerException.
        return guide(name).getString("GuideId");
    }

    private static ListView guides(WorkYijiao yijiao) {
        ListView guides = yijiao.findViewById(R.id.lv_yjwork);
        waitFor(() -> guides.getAdapter().getCount() > 0);
        return guides;
    }

    /** Picks the guide in the hand-over's list and saves. */
    private static void handOver(WorkYijiao yijiao, String to) {
        // The target is matched against the hand-over list's row texts, then the title's
        // right-hand text saves the choice.
        row(guides(yijiao), to).findViewById(R.id.rb_choseyg).performClick();
        yijiao.findViewById(R.id.tv_title_righttext).performClick();
    }

    /** Opens a guide's details from the manage tab and waits for the check of the guide's orders. */
    private YuanGongDetails guideDetails(String name) {
        YuanGongDetails details = open(name, YuanGongDetails.class);
        // The details screen is expected to have shown a dialog by now, since getLatestDialog must
        // not be null; only after it closes are its buttons used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return details;
    }

    @Test
    public void manageTabListsTheShopsEachFollowedByItsGuides() {
        openManageTab();
        // Each shop row is followed by its guides. The setup guide is last in the second shop, and
        // the staff-less setup shop ends the list.
        assertEquals(Arrays.asList("朝阳旗舰店", "张敏", "李强", "海淀店", "王芳", "赵磊*", "吴婷", "通州店"), rows(shops));

        // opened again, the tab shows the list it keeps, and an empty reply leaves it so
        backend.route("/B/GuideList", request -> "");
        // From here on every GuideList call returns an empty body, so any reload gets nothing.
        main.findViewById(R.id.rb_main_tab04).performClick();
        main.findViewById(R.id.rb_main_tab02m).performClick();
        // Switching tabs builds a new list view, so the wait is for an instance other than shops.
        waitFor(() -> main.findViewById(R.id.lv_manager_mendianall) != null && main.findViewById(R.id.lv_manager_mendianall) != shops);
        ListView again = main.findViewById(R.id.lv_manager_mendianall);
        settle();
        // The rebuilt list must show the same rows as before, so the empty reply did not clear
        // what the tab keeps.
        assertEquals(rows(shops), rows(again));
    }

    @Test
    public void addingAShopChecksTheFieldsThenSendsItAndTheListReloads() throws Exception {
        openManageTab();
        main.findViewById(R.id.bt_manager_addmendian).performClick();
        ManagerAddMD add = next(main, ManagerAddMD.class);
        type(add, R.id.et_manager_addmd_mdname, "亦庄店");
        // An empty address with a valid phone gets the empty-field toast, and the next try with a
        // seven-digit phone gets the phone-format toast.
        type(add, R.id.et_manager_addmd_address, "");
        type(add, R.id.et_manager_addmd_phone, "13811112222");
        add.findViewById(R.id.bt_manager_addmd_submit).performClick();
        assertEquals("添加信息不可以为空！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_manager_addmd_address, "经开区荣华路2号");
        type(add, R.id.et_manager_addmd_phone, "1381111");
        add.findViewById(R.id.bt_manager_addmd_submit).performClick();
        assertEquals("手机号输入不正确！", ShadowToast.getTextOfLatestToast());
        // Neither attempt turned down on the screen reached the backend.
        assertFalse(ask("/Plugin/ShopList/0?BrandId=1").contains("亦庄店"));

        // a name the brand has already: the backend refuses it and the screen keeps what was typed
        type(add, R.id.et_manager_addmd_mdname, "朝阳旗舰店");
        // The local checks pass this time, but the backend refuses a name the brand already has.
        type(add, R.id.et_manager_addmd_phone, "13811112222");
        add.findViewById(R.id.bt_manager_addmd_submit).performClick();
        toast("添加失败！");
        assertFalse(add.isFinishing());
        assertEquals("经开区荣华路2号", text(add, R.id.et_manager_addmd_address));

        type(add, R.id.et_manager_addmd_mdname, "亦庄店");
        add.findViewById(R.id.bt_manager_addmd_submit).performClick();
        toast("添加成功！");
        giveBack(main, add);
        // After the result is handed back, the tab reloads and the new shop appears.
        waitFor(() -> rows(shops).contains("亦庄店"));
    }

    @Test
    public void addingAGuideToAChosenShopRefusesARegisteredPhone() throws Exception {
        openManageTab();
        main.findViewById(R.id.bt_manager_addyuangong).performClick();
        ManagerAddYG add = next(main, ManagerAddYG.class);
        Spinner shop = add.findViewById(R.id.sp_manager_adyg_mendian);
        // The spinner lists the three shops, including the one added in setup; index 1 is the
        // second shop.
        waitFor(() -> shop.getAdapter().getCount() == 3);
        shop.setSelection(1);
        type(add, R.id.et_manager_adyg_name, "郑洁");
        type(add, R.id.et_manager_adyg_gh, "A007");
        // The phone belongs to a guide who already exists, so the backend turns the guide down and
        // the screen stays open.
        type(add, R.id.et_manager_adyg_phone, "13800000002");
        add.findViewById(R.id.bt_manager_adyg_submit).performClick();
        toast("该手机号已注册");
        assertFalse(add.isFinishing());

        type(add, R.id.et_manager_adyg_phone, "13800000007");
        add.findViewById(R.id.bt_manager_adyg_submit).performClick();
        toast("员工添加成功！");
        giveBack(main, add);
        // The new guide must come directly after the setup guide, last among the second shop's
        // guides.
        waitFor(() -> rows(shops).indexOf("郑洁") == rows(shops).indexOf("吴婷") + 1);
    }

    @Test
    public void shopDetailsShowItsFiguresAndStaffAndAreEditedOrDeletedFromMore() throws Exception {
        openManageTab();
        MendianDetails details = open("朝阳旗舰店", MendianDetails.class);
        assertEquals("朝阳区建国路88号", text(details, R.id.tv_mddetails_address));
        assertEquals("1", text(details, R.id.tv_mddetails_paiming));
        assertEquals("135200", text(details, R.id.tv_mddetails_total));
        assertEquals("19314", text(details, R.id.tv_mddetails_danjia));
        // The first shop has two guides, one grid cell each.
        assertEquals(2, ((AdapterView<?>) details.findViewById(R.id.gv_allyuangong)).getAdapter().getCount());

        more(details, R.id.tv_pop_mendian_edit);
        // Edit mode changes the back control's text to the confirm label and enables the name
        // field; tapping back then saves the change.
        assertEquals("确定", text(details, R.id.title_goback));
        assertTrue(details.findViewById(R.id.tv_mddetails_name).isEnabled());
        type(details, R.id.tv_mddetails_name, "朝阳店");
        details.findViewById(R.id.ll_mendian_goback).performClick();
        toast("修改门店成功");
        giveBack(main, details);
        waitFor(() -> rows(shops).get(0).equals("朝阳店"));

        details = open("通州店", MendianDetails.class);
        // The staff-less shop from setup is the one deleted here.
        more(details, R.id.tv_pop_mendian_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        toast("成功删除门店");
        giveBack(main, details);
        waitFor(() -> !rows(shops).contains("通州店"));

        backend.route("/B/ModifyShop", request -> "[{\"Result\":\"0\"}]"); // not changed
        details = open("朝阳店", MendianDetails.class);
        more(details, R.id.tv_pop_mendian_edit);
        type(details, R.id.tv_mddetails_name, "朝阳一店");
        details.findViewById(R.id.ll_mendian_goback).performClick();
        // With the refused reply the screen shows the failure toast instead of the success one.
        toast("修改门店失败");
    }

    @Test
    public void guideDetailsShowTheFiguresAndFreezeAndUnfreeze() throws Exception {
        openManageTab();
        YuanGongDetails details = guideDetails("张敏");
        // The figures load on their own after the dialog closes, so this waits for them.
        waitFor(() -> text(details, R.id.tv_dgyj_customers).equals("10"));
        assertEquals("6", text(details, R.id.tv_dgyj_volume));
        assertEquals("60%", text(details, R.id.tv_dgyj_zhl));
        assertEquals("102600", text(details, R.id.tv_dgyj_money));

        YuanGongDetails free = guideDetails("吴婷");
        free.findViewById(R.id.bt_yuangong_dongjie).performClick();
        // Once the guide is frozen, the button shows the unfreeze label and the backend's StateId
        // becomes 2; it goes back to 1 when unfrozen.
        waitFor(() -> text(free, R.id.bt_yuangong_dongjie).equals("解冻"));
        assertEquals("2", guide("吴婷").getString("StateId"));
        free.findViewById(R.id.ll_mendian_goback).performClick();
        giveBack(main, free);
        // After returning, the tab reloads and the guide's row carries the frozen marker.
        waitFor(() -> rows(shops).contains("吴婷*"));

        YuanGongDetails frozen = guideDetails("吴婷*");
        frozen.findViewById(R.id.bt_yuangong_dongjie).performClick();
        waitFor(() -> text(frozen, R.id.bt_yuangong_dongjie).equals("冻结"));
        assertEquals("1", guide("吴婷").getString("StateId"));

        ask("/B/FreezeGuide/0?GuideId=" + id("吴婷"));
        // Clearing the stored login makes the new Login screen actually log in, and the backend
        // refuses the frozen guide with the frozen toast.
        PrefUtils.clear(main);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        typeLogin(login, "13800000006", "000006");
        toast("您的账号已被冻结");
    }

    @Test
    public void aPlainTextReplyToTheOrdersCheckKeepsTheGuideDetails() {
        // The orders check gets a reply that is not JSON, and the details screen must stay open.
        backend.route("/B/CheckOrdersGuide", request -> "系统繁忙，请稍后再试");
        openManageTab();
        YuanGongDetails details = guideDetails("吴婷");
        assertFalse(details.isFinishing());
    }

    @Test
    public void guideWithoutUnfinishedOrdersIsMovedOrDeletedAtOnce() throws Exception {
        openManageTab();
        YuanGongDetails details = guideDetails("吴婷");
        Spinner shop = details.findViewById(R.id.spinner_guide_mendian);
        waitFor(() -> shop.getAdapter().getCount() == 3);
        // A shop change asks for confirmation; because this guide has no orders, the positive
        // button moves them at once without a hand-over.
        shop.setSelection(0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        toast("已调配到朝阳旗舰店");
        assertEquals("朝阳旗舰店", guide("吴婷").getString("ShopName"));

        details.findViewById(R.id.bt_yuangong_delecte).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        toast("删除成功");
        giveBack(main, details);
        waitFor(() -> !rows(shops).contains("吴婷"));
        // The deleted guide is gone from the backend as well as from the tab.
        assertNull(guide("吴婷"));
    }

    @Test
    public void freezingAGuideWithUnfinishedOrdersHandsTheWorkOverFirst() throws Exception {
        openManageTab();
        YuanGongDetails details = guideDetails("李强");
        details.findViewById(R.id.bt_yuangong_dongjie).performClick();
        WorkYijiao yijiao = next(details, WorkYijiao.class);
        // Sh carries the action to the hand-over: 2 for this freeze and 3 for the delete further
        // down.
        assertEquals("2", yijiao.getIntent().getStringExtra("Sh"));
        // The hand-over list leaves out the frozen guide, so no asterisk row appears.
        assertEquals(Arrays.asList("朝阳旗舰店", "张敏", "李强", "海淀店", "王芳", "吴婷", "通州店"), rows(guides(yijiao)));
        yijiao.findViewById(R.id.tv_title_righttext).performClick();
        // Saving with no guide chosen is turned down on the screen.
        assertEquals("您还没有选择导购！", ShadowToast.getTextOfLatestToast());

        handOver(yijiao, "王芳");
        toast("工作移交成功！");
        // A freeze hand-over ends with code 10001, while the move hand-over below ends with
        // RESULT_OK.
        assertEquals(10001, shadowOf(yijiao).getResultCode());
        assertEquals("2", guide("李强").getString("StateId"));
        // The receiving guide had no customers before, so all 3 came from the hand-over.
        assertEquals("3", customers("王芳"));
        giveBack(details, yijiao);
        // Results go up two levels: from the hand-over to the details, then from the details to
        // the tab.
        giveBack(main, details);
        waitFor(() -> rows(shops).contains("李强*"));
    }

    @Test
    public void movingOrDeletingAGuideWithUnfinishedOrdersHandsTheWorkOverFirst() throws Exception {
        openManageTab();
        YuanGongDetails details = guideDetails("王芳");
        Spinner shop = details.findViewById(R.id.spinner_guide_mendian);
        waitFor(() -> shop.getAdapter().getCount() == 3);
        shop.setSelection(2);
        // The neutral button of the move dialog is the one that starts the hand-over for this
        // guide.
        confirm(DialogInterface.BUTTON_NEUTRAL);
        WorkYijiao yijiao = next(details, WorkYijiao.class);
        handOver(yijiao, "吴婷");
        waitFor(yijiao::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(yijiao).getResultCode());
        assertEquals("通州店", guide("王芳").getString("ShopName"));
        // The receiving guide started with no customers, so this 1 is the first hand-over's share.
        assertEquals("1", customers("吴婷"));

        details = guideDetails("张敏");
        details.findViewById(R.id.bt_yuangong_delecte).performClick();
        yijiao = next(details, WorkYijiao.class);
        assertEquals("3", yijiao.getIntent().getStringExtra("Sh"));
        handOver(yijiao, "吴婷");
        giveBack(details, yijiao);
        // A delete hand-over finishes the details screen too once its result is received.
        assertTrue(details.isFinishing());
        assertNull(guide("张敏"));
        // The count rises from 1 to 8 as the deleted guide's work is added.
        assertEquals("8", customers("吴婷"));
    }

    @Test
    public void refusedRequestsLeaveTheGuideAsItWas() throws Exception {
        openManageTab();
        YuanGongDetails free = guideDetails("吴婷");
        // Freezing through the backend first makes the screen's own freeze request be refused, and
        // the button keeps its label.
        ask("/B/FreezeGuide/0?GuideId=" + id("吴婷"));
        free.findViewById(R.id.bt_yuangong_dongjie).performClick();
        toast("操作失败！");
        assertEquals("冻结", text(free, R.id.bt_yuangong_dongjie));
        // Undoing it in the backend lets the same tap go through.
        ask("/B/JdGuide/0?GuideId=" + id("吴婷"));
        free.findViewById(R.id.bt_yuangong_dongjie).performClick();
        waitFor(() -> text(free, R.id.bt_yuangong_dongjie).equals("解冻"));

        // Both halves wait for the same failure toast, so the toast from the first half is cleared
        // to keep it from matching the second wait.
        ShadowToast.reset();
        YuanGongDetails frozen = guideDetails("赵磊*");
        ask("/B/JdGuide/0?GuideId=" + id("赵磊"));
        frozen.findViewById(R.id.bt_yuangong_dongjie).performClick();
        toast("操作失败！");
        assertEquals("解冻", text(frozen, R.id.bt_yuangong_dongjie));
        ask("/B/FreezeGuide/0?GuideId=" + id("赵磊"));
        frozen.findViewById(R.id.bt_yuangong_dongjie).performClick();
        waitFor(() -> text(frozen, R.id.bt_yuangong_dongjie).equals("冻结"));
    }

    @Test
    public void refusedHandOverAndShopDeletionKeepTheScreenOpen() throws Exception {
        openManageTab();
        YuanGongDetails details = guideDetails("李强");
        details.findViewById(R.id.bt_yuangong_delecte).performClick();
        WorkYijiao yijiao = next(details, WorkYijiao.class);
        // Handing the work to the guide being removed is refused; the screen stays and the guide
        // keeps StateId 1.
        handOver(yijiao, "李强");
        toast("移交失败！");
        assertFalse(yijiao.isFinishing());
        assertEquals("1", guide("李强").getString("StateId"));

        MendianDetails shop = open("海淀店", MendianDetails.class);
        more(shop, R.id.tv_pop_mendian_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // No toast is awaited for the refused shop deletion, so the test waits half a second of
        // real time before checking.
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(shop.isFinishing());
        // The shop is still in the backend's list.
        assertTrue(ask("/Plugin/ShopList/0?BrandId=1").contains("海淀店"));
    }
}
