/*
 * Boots the app in Robolectric the way a launcher would, renders the resulting screen to a PNG and
 * prints its visible texts. Control runs from the manifest's launcher intent to the splash
 * activity, then to whatever activity the splash started, then through a fixed wait before
 * drawing. NATIVE graphics mode makes draw() produce real pixels, and the qualifier fixes the
 * screen at 400 by 800 dp.
 */
package com.cyridor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.android.testsupport.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program with Robolectric as its host and the stand-in server behind it: the
 * application from the manifest, the launcher activity, and the activity it goes on to. Saves a
 * screenshot as target/start-screen.png and prints the texts on the screen.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartProgram {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry; with no such entry this is null and
        // the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start, resume and visible, so the splash
        // runs its launch logic here.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The intent the splash passed to startActivity; Robolectric records it instead of
        // launching, so the test builds that activity itself from the same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Give the first page's requests time to come back from the stand-in.
        Await.until(() -> false);

        View screen = main.getWindow().getDecorView();
        // Sized from the decor view's laid-out size under the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + splash.getLocalClassName() + " -> " + main.getLocalClassName()
                + "; screenshot: " + file.getAbsolutePath() + "; texts on the screen:");
        printTexts(screen);
    }

    /**
     * Walks the view tree depth first, printing each non-empty text.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
