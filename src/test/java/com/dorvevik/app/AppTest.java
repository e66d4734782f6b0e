/*
 * Before each test a BackendServer is started for the app's requests, and after it that server is
 * stopped. Helpers drive screens the way a user would. Replies arrive on other threads, so every
 * wait goes through waitFor, which keeps running the main looper until a condition holds. loginAs
 * chains typeLogin, waitFor and start to go from a fresh login form to a live home screen.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevik.app.activity.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app's screens under Robolectric against the backend replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A fresh server for each test; tests replace its routes, read its tables, or stop it early to
     * make requests fail.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void stopBackend() {
        // Tests may already have stopped it to cause failures; this still runs after each one.
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds is the whole budget; missing it fails with "timed out" instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs whatever the replies have posted to the main thread, so the
            // condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the replies still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        // The condition ignores the app and turns true 700 ms from now; waitFor keeps idling the
        // looper until then.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types into the login screen and taps the log-in button. */
    protected static void typeLogin(Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The click runs the screen's own handler, so input checks and the request happen as for a
        // real tap.
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Logs in through the login screen, as a user does, and opens the home screen it starts. */
    protected static MainActivity loginAs(String phone, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        typeLogin(login, phone, password);
        // peek leaves the intent queued, so the get on the next line can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as the system does. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity to a resumed, visible state, so its views exist when it
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Installs the system's media store, as far as a camera intent that names a file needs it (the
     * platform asks it to scan the file); Robolectric has none.
     */
    protected static void installMediaStore() {
        // Registering under MediaStore.AUTHORITY routes resolver calls for that authority to
        // MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Answers any call by wrapping arg as a file Uri under Intent.EXTRA_STREAM; every other
     * operation does nothing and returns null or 0.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The text of a TextView that a screen or a row holds. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View view) {
        // A missing view counts as not shown rather than failing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
