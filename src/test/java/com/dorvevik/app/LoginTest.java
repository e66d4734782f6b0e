/*
 * Checks the login screen against the backend's fixed accounts. The tests cover which screen
 * launches, that a good login opens MainActivity and saves the user's ids in PrefUtils, and that
 * refused or malformed logins only show a toast. They also check that a saved user skips the form
 * and that the home screen matches the user's level. Each test builds its own Login. PrefUtils is
 * cleared between two logins in one test; otherwise the second Login would jump straight to the
 * home screen.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.app.activity.Login;
import com.dorvevik.app.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void appStartsOnTheLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvevik.app");
        // The launcher entry must name Login, so the screen is built from the very intent the
        // system would send.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.et_login_phonenumber));
        assertNotNull(login.findViewById(R.id.bt_to_sign_in));
        // With nothing saved in PrefUtils, the form stays open instead of moving on.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void validLoginOpensTheHomeScreenAndKeepsTheUser() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        typeLogin(login, "13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Login finishes itself, so back from the home screen does not return to the form.
        assertTrue(login.isFinishing());
        assertEquals("1001", PrefUtils.getString(login, "GuideId", ""));
        assertEquals("1", PrefUtils.getString(login, "BrandId", ""));
        assertEquals("朝阳旗舰店", PrefUtils.getString(login, "ShopName", ""));
        assertEquals("1", PrefUtils.getString(login, "LevelId", ""));
    }

    @Test
    public void refusedLoginsShowTheirToasts() {
        String[][] cases = { { "13800000001", "000000", "密码错误" }, { "13800000004", "123456", "您的账号已被冻结" },
                { "13800000005", "123456", "您的账号正在审核中" } };
        for (String[] c : cases) {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            // Reset for each case, so waitFor waits for this case's own toast and not the previous
            // one.
            ShadowToast.reset();
            typeLogin(login, c[0], c[1]);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            // A refused login saves nothing, so the next start still shows the form.
            assertEquals("", PrefUtils.getString(login, "GuideId", ""));
        }
    }

    @Test
    public void invalidInputSendsNothing() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        typeLogin(login, "12345", "123456");
        // No waitFor: this check runs synchronously inside the click, before any request could go
        // out.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog at all means neither bad input started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggedInUserGoesStraightToTheHomeScreen() {
        // A GuideId alone is enough for Login to skip the form.
        PrefUtils.saveString(RuntimeEnvironment.getApplication(), "GuideId", "1001");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The jump happens during setup itself, so no wait is needed.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeScreenShowsThePersonAndTheTabsOfTheirLevel() {
        MainActivity guide = loginAs("13800000001", "123456");
        assertEquals("张敏", ((TextView) guide.findViewById(R.id.tv_user_GuideName_main)).getText().toString());
        // tab02 and tab02m are exclusive; a guide sees the first and a manager the second.
        assertTrue(shown(guide.findViewById(R.id.rb_main_tab02)));
        assertFalse(shown(guide.findViewById(R.id.rb_main_tab02m)));
        ImageView head = guide.findViewById(R.id.iv_headImg);
        ImageView logo = guide.findViewById(R.id.stimg_main_logo_bg);
        // The head image and logo load asynchronously and count as loaded once they hold bitmaps.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && logo.getDrawable() instanceof BitmapDrawable);

        PrefUtils.clear(guide);
        MainActivity manager = loginAs("13900000001", "654321");
        assertEquals("刘洋", ((TextView) manager.findViewById(R.id.tv_user_GuideName_main)).getText().toString());
        assertFalse(shown(manager.findViewById(R.id.rb_main_tab02)));
        assertTrue(shown(manager.findViewById(R.id.rb_main_tab02m)));
    }
}
