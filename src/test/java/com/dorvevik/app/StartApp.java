/*
 * Finds the launcher activity through the package manager's launch intent, runs it under
 * Robolectric with native graphics, and draws its window into a bitmap that is written out as a
 * PNG, then prints the file's absolute path.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -B test -Pstart): starts the backend replacement, launches the manifest's
 * launcher activity as the host does, and saves the screen it shows to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the manifest marks no launcher activity for
        // this package, and the next statement would then fail on launch.getComponent().
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvevik.app");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before drawing.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so a screen that was never laid out
        // fails here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // compress returns false when the PNG cannot be written, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("the start screen: " + png.getAbsolutePath());
    }
}
