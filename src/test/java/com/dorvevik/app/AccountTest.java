/*
 * Robolectric tests that drive the account screens by clicks and typed text, then check both what
 * the user sees (toasts, texts, images, finished screens) and what the backend stored. The helpers
 * chain screens by taking each started intent and starting it, wait for asynchronous work with
 * waitFor, and answer picker and crop requests with fixed results. The tests cover registration,
 * password recovery and change, settings, the about and web pages, avatar upload and logout.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.dorvevik.app.activity.AboutActivity;
import com.dorvevik.app.activity.AlertPassWord;
import com.dorvevik.app.activity.FindPassword;
import com.dorvevik.app.activity.Login;
import com.dorvevik.app.activity.Setting;
import com.dorvevik.app.activity.SignInActivity;
import com.dorvevik.app.activity.WebViewShow;
import com.dorvevik.app.util.CacheUtil;
import com.dorvevik.app.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class AccountTest extends AppTest {

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // Takes the intent the click started, checks its target class and starts that screen, so a
        // click that opens nothing or the wrong screen fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Clicks a view and waits for the toast it brings. */
    private static String toastOf(Activity screen, int id) {
        // Clearing first keeps an older toast from satisfying the wait.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code with the button, waits for it, and returns the one the backend made. */
    private String askCode(Activity screen, int buttonId, String tel) {
        Button button = screen.findViewById(buttonId);
        // The button must be enabled before the request. Waiting for it to turn unclickable lets
        // the request finish before the code is read from the backend's codes records by phone
        // number.
        assertTrue(button.isClickable());
        button.performClick();
        waitFor(() -> !button.isClickable());
        return backend.find("codes", "Tel", tel).getString("Code");
    }

    /** Chooses a head picture with a button of the dialog, answering the picker and the crop as the system does. */
    private static void pickHead(Activity screen, int headId, int dialogButton) {
        installMediaStore();
        screen.findViewById(headId).performClick();
        clickDialog(dialogButton);
        // The first request is the picker, answered with a fixed content Uri as if a gallery item
        // had been chosen.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must then ask for a crop, which is answered with a 260×260 solid bitmap in
        // the data extra.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(260, 260, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private static boolean showsPicture(ImageView view, String url) {
        // A picture counts as shown only when the view's tag equals the URL and a bitmap is set,
        // so a placeholder alone does not pass.
        return url.equals(view.getTag()) && view.getDrawable() instanceof BitmapDrawable;
    }

    private SignInActivity openSignIn() {
        return open(Robolectric.buildActivity(Login.class).setup().get(), R.id.bt_to_sign_in, SignInActivity.class);
    }

    /** Chooses brand 1 and its second shop (海淀店, 102) in the spinners, as their lists load. */
    private static void chooseShop(SignInActivity sign) {
        Spinner brands = sign.findViewById(R.id.spner_brand);
        // The lists load asynchronously, so each is awaited at its expected size, and the shop
        // list only after a brand is chosen.
        waitFor(() -> brands.getCount() == 4);
        assertEquals("多维家居", brands.getItemAtPosition(1));
        choose(brands, 1);
        Spinner shops = sign.findViewById(R.id.spner_mendian);
        waitFor(() -> shops.getCount() == 3);
        assertEquals("海淀店", shops.getItemAtPosition(2));
        choose(shops, 2);
    }

    /**
     * Picks a spinner item; the platform tells the choice on the next layout. (Robolectric's
     * setSelection(int) tells it at once as well, which the platform does not, so the two-argument form.)
     */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position, false);
        // Idling the main looper for 100 ms runs the layout that delivers the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks a button of the dialog on screen; its listener runs from the main looper. */
    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the listener, which the click posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerCreatesAGuideWaitingForReview() {
        SignInActivity sign = openSignIn();
        chooseShop(sign);
        type(sign, R.id.et_password, "112233");
        type(sign, R.id.et_job_number, "A009");
        type(sign, R.id.et_name, "吴新");
        // With name, job number and password filled but no phone, the code button is still
        // unclickable.
        assertFalse(sign.findViewById(R.id.bt_getcode).isClickable());
        type(sign, R.id.et_phonenumber, "13800000009");
        String code = askCode(sign, R.id.bt_getcode, "13800000009");
        // The label 59S shows the countdown has started.
        waitFor(() -> text(sign, R.id.bt_getcode).equals("59S"));
        type(sign, R.id.et_checkcode, code);
        pickHead(sign, R.id.iv_sign_headimg, DialogInterface.BUTTON_POSITIVE);
        assertTrue(((ImageView) sign.findViewById(R.id.iv_sign_headimg)).getDrawable() instanceof BitmapDrawable);

        assertEquals("注册成功，请等待审核", toastOf(sign, R.id.bt_submit));
        assertTrue(sign.isFinishing());
        JSONObject guide = backend.find("guides", "Tel", "13800000009");
        String id = guide.getString("GuideId");
        // Compares the whole stored record except HeadImg, so an extra, missing or changed field
        // fails; HeadImg is checked only by prefix because its name ends in a varying part after
        // the id.
        assertEquals("{\"GuideId\":\"" + id + "\",\"GuideName\":\"吴新\",\"Tel\":\"13800000009\",\"Pwd\":\"112233\","
                + "\"WorkId\":\"A009\",\"ShopId\":\"102\",\"BrandId\":\"1\",\"LevelId\":\"1\",\"StateId\":\"3\"}",
                guide.clone().fluentRemove("HeadImg").toJSONString());
        assertTrue(guide.getString("HeadImg").startsWith("http://files.homedecor.example/files/head" + id + "_"));

        // Logging in with the new account must give the pending-review toast.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ShadowToast.reset();
        typeLogin(login, "13800000009", "112233");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您的账号正在审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteOrWrongRegistrationsSendNothing() {
        SignInActivity sign = openSignIn();
        chooseShop(sign);
        type(sign, R.id.et_phonenumber, "13800000001");
        // A number that is already registered is refused at the code request.
        assertEquals("该手机号已注册", toastOf(sign, R.id.bt_getcode));
        type(sign, R.id.et_phonenumber, "13800000009");
        String code = askCode(sign, R.id.bt_getcode, "13800000009");
        type(sign, R.id.et_job_number, "A009");
        type(sign, R.id.et_password, "112233");
        type(sign, R.id.et_checkcode, code);
        // With the name left empty, submitting gives the incomplete-form message.
        assertEquals("请检查信息是否填写完整正确", toastOf(sign, R.id.bt_submit));
        type(sign, R.id.et_name, "吴新");
        // Chooses a code that differs from the real one, whatever the backend generated.
        type(sign, R.id.et_checkcode, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(sign, R.id.bt_submit));
        type(sign, R.id.et_checkcode, code);
        type(sign, R.id.et_password, "12345");
        assertEquals("请输入6位数字密码", toastOf(sign, R.id.bt_submit));
        // No dialog was ever shown and no guide was stored, so every refusal happened before a
        // register request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(backend.find("guides", "Tel", "13800000009"));
        assertFalse(sign.isFinishing());
    }

    @Test
    public void findPasswordSetsANewPasswordThatLogsIn() {
        FindPassword find = open(Robolectric.buildActivity(Login.class).setup().get(), R.id.tv_forgetpassword,
                FindPassword.class);
        type(find, R.id.et_fd_phonenumber, "13800000099");
        // Recovery refuses an unregistered number at the code request.
        assertEquals("该手机号未注册", toastOf(find, R.id.bt_fd_getcode));
        type(find, R.id.et_fd_phonenumber, "13800000002");
        String code = askCode(find, R.id.bt_fd_getcode, "13800000002");
        type(find, R.id.et_password, "778899");
        type(find, R.id.et_checkcode, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码不正确", toastOf(find, R.id.bt_fd_submit));
        // A wrong code leaves the stored password unchanged.
        assertEquals("123456", backend.find("guides", "Tel", "13800000002").getString("Pwd"));

        type(find, R.id.et_checkcode, code);
        assertEquals("密码修改成功，请使用新密码登陆！", toastOf(find, R.id.bt_fd_submit));
        assertTrue(find.isFinishing());
        // Logging in with the new password reaches the home screen showing the user's name.
        assertEquals("李强", text(loginAs("13800000002", "778899"), R.id.tv_user_GuideName_main));
    }

    @Test
    public void settingsShowTheLoggedInPerson() {
        Setting setting = open(loginAs("13800000001", "123456"), R.id.lly_main_name_gosetting, Setting.class);
        assertEquals("张敏", text(setting, R.id.tv_user_GuideName));
        assertEquals("A001", text(setting, R.id.tv_setting_jobid));
        assertEquals("13800000001", text(setting, R.id.tv_setting_phonenumber));
        // Both the head picture and the brand logo must finish loading from their URLs.
        waitFor(() -> showsPicture(setting.findViewById(R.id.iv_setting_headImg),
                "http://files.homedecor.example/files/head.png")
                && showsPicture(setting.findViewById(R.id.stimg_logo_bg),
                        "http://files.homedecor.example/files/brand1.png"));
    }

    @Test
    public void changePasswordIsCheckedByTheBackend() {
        Setting setting = open(loginAs("13800000001", "123456"), R.id.lly_main_name_gosetting, Setting.class);
        AlertPassWord alter = open(setting, R.id.lly_setting_alterpassword, AlertPassWord.class);
        assertEquals("修改密码", text(alter, R.id.tv_main_title));
        type(alter, R.id.et_ap_oldpass, "111111");
        type(alter, R.id.et_ap_newpass, "654321");
        type(alter, R.id.et_ap_newpassagin, "654321");
        assertEquals("旧密码错误", toastOf(alter, R.id.bt_ap_submit));
        // After the refusal the old-password field is emptied, and the backend password is
        // unchanged.
        assertEquals("", text(alter, R.id.et_ap_oldpass));
        assertEquals("123456", backend.find("guides", "GuideId", "1001").getString("Pwd"));

        // All three fields are typed again before the second try.
        type(alter, R.id.et_ap_oldpass, "123456");
        type(alter, R.id.et_ap_newpass, "654321");
        type(alter, R.id.et_ap_newpassagin, "654321");
        assertEquals("密码修改成功！", toastOf(alter, R.id.bt_ap_submit));
        assertTrue(alter.isFinishing());
        assertEquals("654321", backend.find("guides", "GuideId", "1001").getString("Pwd"));
    }

    @Test
    public void changePasswordRefusesBadInputWithoutAsking() {
        AlertPassWord alter = Robolectric.buildActivity(AlertPassWord.class).setup().get();
        String[][] cases = { { "", "654321", "654321", "请输入后再提交！" },
                { "123456", "654321", "654320", "两次输入密码不一致！" },
                { "123456", "123456", "123456", "新密码与旧密码相同！" } };
        for (String[] c : cases) {
            type(alter, R.id.et_ap_oldpass, c[0]);
            type(alter, R.id.et_ap_newpass, c[1]);
            type(alter, R.id.et_ap_newpassagin, c[2]);
            // Toasts are read right after the click without waiting, so these checks must run on
            // the click itself, before any request.
            alter.findViewById(R.id.bt_ap_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(alter.isFinishing());
    }

    @Test
    public void aboutRowsOpenTheirPages() throws Exception {
        Setting setting = open(loginAs("13800000001", "123456"), R.id.lly_main_name_gosetting, Setting.class);
        AboutActivity about = open(setting, R.id.lly_setting_aboutus, AboutActivity.class);
        int[] rows = { R.id.lly_aboutus_lly_tbsm, R.id.lly_aboutus_lly_rjsyxuk };
        String[] titles = { "特别声明", "软件使用许可" };
        for (int i = 0; i < rows.length; i++) {
            WebViewShow page = open(about, rows[i], WebViewShow.class);
            String url = shadowOf((WebView) page.findViewById(R.id.webview_show)).getLastLoadedUrl();
            // Pages opened from the about screen show no share button.
            assertFalse(shown(page.findViewById(R.id.iv_share)));
            // Fetches the loaded URL and checks that the page carries the row's title as its
            // heading.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    @Test
    public void webPageSharesTheProjectWhenAsked() {
        Intent intent = new Intent().putExtra("URL", "http://pt.example/mobile/Reputation.html")
                .putExtra("isShowShare", true).putExtra("ProjectId", "5").putExtra("ProjectName", "北欧客厅");
        WebViewShow page = start(WebViewShow.class, intent);
        page.findViewById(R.id.iv_share).performClick();
        // Picks the first share choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
        // The back button finishes the page.
        page.findViewById(R.id.iv_webview_goback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void avatarFromAlbumOrCameraIsUploadedAndShownAtHome() {
        MainActivity main = loginAs("13800000001", "123456");
        // Runs the whole flow once with each dialog button, one choosing the album and one the
        // camera.
        int[] buttons = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
        for (int button : buttons) {
            main.findViewById(R.id.lly_main_name_gosetting).performClick();
            Intent toSetting = shadowOf(main).getNextStartedActivity();
            Setting setting = start(Setting.class, toSetting);
            // Records the HeadImg preference before the change, so the new value can be shown to
            // differ.
            String before = PrefUtils.getString(main, "HeadImg", "");
            ShadowToast.reset();
            pickHead(setting, R.id.iv_setting_headImg, button);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("头像修改成功！", ShadowToast.getTextOfLatestToast());
            String head = PrefUtils.getString(main, "HeadImg", "");
            assertFalse(head.equals(before));
            assertEquals(head, backend.find("guides", "GuideId", "1001").getString("HeadImg"));
            // Settings reports RESULT_OK, and handing that result back to the home screen makes it
            // load the new head picture.
            assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
            shadowOf(main).receiveResult(toSetting, Activity.RESULT_OK, null);
            waitFor(() -> showsPicture(main.findViewById(R.id.iv_headImg), head));
        }
    }

    @Test
    public void logOutClearsEverythingAndOpensLogin() {
        MainActivity main = loginAs("13800000001", "123456");
        // Seeds the cache, so the test shows that logout clears the cache file as well as the
        // config file.
        CacheUtil.saveString(main, "MsgList", "[]");
        Setting setting = open(main, R.id.lly_main_name_gosetting, Setting.class);
        setting.findViewById(R.id.bt_setting_exit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Logout must empty both files, finish home and settings, and open Login.
        assertEquals("", PrefUtils.getString(main, "GuideId", ""));
        assertEquals("", CacheUtil.getString(main, "MsgList", ""));
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
