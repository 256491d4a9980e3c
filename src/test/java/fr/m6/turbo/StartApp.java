package fr.m6.turbo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.CollectorServer;

/**
 * The app's start, as the host runs it: the launcher activity, or the activity of the link given
 * with -Dlink=turbo://..., against the stand-in servers; -Dmenu=open then taps the action bar's
 * home button, which opens the side menu. Prints the texts on screen and writes
 * target/screen.png. Not part of the test run: mvn -B test -Dtest=StartApp [-Dlink=...] [-Dmenu=open]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        CollectorServer.get().accept("123456789012");
        String link = System.getProperty("link");
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("fr.m6.turbo")
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolves the activity the manifest gives for the intent; when nothing matches the link,
        // resolveActivity returns null and this line throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
        // visible() attaches the window so the decor view gets a size; at width 0, createBitmap
        // would throw.
        final Activity activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
        // Wall time, so the 4 seconds hold whatever waitUntil does between checks.
        long end = System.currentTimeMillis() + 4000;
        waitUntil(() -> System.currentTimeMillis() > end);
        if (System.getProperty("menu") != null) {
            org.robolectric.Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
            // The drawer slides in as frames are drawn.
            View decor = activity.getWindow().getDecorView();
            // One bitmap is redrawn for every frame; only the drawing matters, to advance the
            // drawer.
            Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // 50 steps of 20 ms give the drawer one second of looper time.
            for (int i = 0; i < 50; i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                decor.draw(new Canvas(frame));
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + (link == null ? "" : " " + link));
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/screen.png");
    }

    /**
     * Depth first in child order; a hidden group skips its whole subtree, visible children
     * included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
