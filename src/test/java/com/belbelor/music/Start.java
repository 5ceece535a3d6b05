package com.belbelor.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: launches the app under Robolectric the way a phone would and shows what it shows.
 * Runs only with {@code -Dstart=true} (README, "Start"):
 * {@code mvn -B test -Dtest=Start -Dstart=true}.
 *
 * <p>It starts the backend stand-in; Robolectric creates the Application from the manifest; the
 * launcher activity is the one the manifest names for MAIN/LAUNCHER. Then the app routes itself:
 * each screen it opens is started in turn. The one user action is the answer to the privacy
 * consent on the first start: "同意" (or "拒绝" with {@code -Dstart.consent=refuse}). Each screen's
 * visible texts are printed, and the last screen is saved as a PNG ({@code -Dstart.png=FILE},
 * default target/start.png) where Robolectric's native graphics work here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("the start runs only with -Dstart=true", Boolean.getBoolean("start"));
        TestSupport.startBackend();

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        boolean answered = false;
        while (intent != null) {
            Activity next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            screen = next;
            settle();
            print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());

            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (!answered && popup != null && popup.isShowing()) {
                print("popup over " + screen.getClass().getSimpleName(), popup.getContentView());
                String answer = "refuse".equals(System.getProperty("start.consent")) ? "拒绝" : "同意";
                View button = find(popup.getContentView(), answer);
                System.out.println("Tapping \"" + answer + "\"");
                button.performClick();
                answered = true;
                settle();
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
        if (screen.isFinishing()) {
            System.out.println(screen.getClass().getSimpleName() + " closed the app");
        } else {
            savePicture(screen);
        }
    }

    /** Lets the app run for two seconds of its time, long enough for the backend's replies. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Prints the texts a person sees: every shown TextView's text (an empty field's hint). */
    private static void print(String title, View root) {
        System.out.println("=== " + title + " ===");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen's window into a PNG; where native graphics fail, says why and goes on. */
    private static void savePicture(Activity screen) {
        File file = new File(System.getProperty("start.png", "target/start.png"));
        try {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No picture (native graphics failed here): " + e);
        }
    }
}
