package com.dalsaza.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: launches the app under Robolectric as a tap on the launcher icon would,
 * prints the visible texts of the screen, opens the components screen from the action bar, prints its
 * texts and writes a PNG screenshot of it to the path given, then presses Back. With -Dopen=Title it then
 * opens the action bar's section of that title, prints its texts once its loads have settled and writes
 * its screenshot beside the first one (start-screen-Title.png).
 */
public class StartScreen {
    public static void main(String[] args) {
        // Robolectric loads the test class anew in its sandbox, so the path goes there as a property.
        System.setProperty("start.screenshot", args.length > 0 ? args[0] : "start-screen.png");
        System.setProperty("start.open", System.getProperty("open", ""));
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity that the launcher icon names, as the launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        Class<? extends Activity> activity = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(activity, intent).setup().visible().get();
    }

    static void screenshot(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screenshot: " + path);
    }

    /** Selects the action bar's item of that title, then lets the main thread run the screen's loads for a while. */
    static void openSection(Activity activity, String title) throws InterruptedException {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    public static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // The device's two cameras with their camcorder profiles, which Robolectric's device lacks.
            com.vk.media.camera.CameraRenderTest.addCameras();
            Activity activity = StartScreen.launch();
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.print(texts);
            String screenshotPath = System.getProperty("start.screenshot");
            screenshot(root, screenshotPath);
            // The action bar's item opens the components screen through Navigator on MainActivity's stack.
            activity.onOptionsItemSelected(new RoboMenuItem(R.string.components_open));
            shadowOf(Looper.getMainLooper()).idle();
            texts.setLength(0);
            collectTexts(root, texts);
            System.out.print("-- opened through Navigator --\n" + texts);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            texts.setLength(0);
            collectTexts(root, texts);
            System.out.print("-- after Back --\n" + texts);
            String open = System.getProperty("start.open");
            if (!open.isEmpty()) {
                openSection(activity, open);
                texts.setLength(0);
                collectTexts(root, texts);
                System.out.print("-- " + open + " --\n" + texts);
                screenshot(root, screenshotPath.replace(".png", "-" + open + ".png"));
            }
        }
    }
}
