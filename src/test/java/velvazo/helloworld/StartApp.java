/*
 * Renders the calculator's window to a PNG and prints the text it shows; it asserts nothing and
 * serves as a runnable start command. The activity is made visible, its decor view is measured and
 * laid out at a fixed 720×1280 size and drawn into a bitmap, and collect then walks the same view
 * tree depth-first for text.
 */
package velvazo.helloworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the launcher activity in Robolectric, saves a screenshot of
 * its window to target/start.png and prints the visible text. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand fixes the picture size whatever the emulated display
        // is; EXACTLY makes the root take exactly these pixels, matching the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The startShot system property can redirect the output; target/start.png is the default.
        String out = System.getProperty("startShot", "target/start.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("Screenshot: " + out + "\nVisible text:\n" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty field falls back to its hint so blank inputs still show what they ask for;
            // a view with neither adds nothing.
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append('[').append(shown).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
