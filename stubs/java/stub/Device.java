/*
 * Stand-in for the device: the start of the program. Robolectric hosts the app as a phone would
 * (application class and launcher screen from the manifest); this brings up the backend stand-in,
 * opens the launcher screen, saves a screenshot under target/ and prints the texts it shows. With
 * -Dlogin=name:password it logs in and does the same for the main screen.
 * Run: mvn -q test -Dtest=Device [-Dlogin=demo:demo123]
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        show(screen, "launcher");

        String login = System.getProperty("login", "");
        if (!login.contains(":")) {
            return;
        }
        String[] parts = login.split(":", 2);
        ((EditText) find(screen, "login_et_name")).setText(parts[0]);
        ((EditText) find(screen, "login_et_password")).setText(parts[1]);
        find(screen, "login_btn_login").performClick();
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (next == null) {
            System.out.println("login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 50; i++) { // let the first screen load what it asks the backend for
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (screenshot " + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(Activity screen, String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }
}
