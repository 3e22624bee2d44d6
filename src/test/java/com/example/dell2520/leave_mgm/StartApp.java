/*
 * Builds splashscreen as the launcher would and, when it starts another screen, builds that one
 * from the same intent. print walks the visible view tree and writes each text, or its hint in
 * brackets. The decor view is then drawn into a bitmap and saved as a PNG. NATIVE graphics mode
 * makes the drawing produce real pixels, and the qualifiers fix a 360 by 640 dp screen at xhdpi,
 * twice the baseline density.
 */
package com.example.dell2520.leave_mgm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android does it: the launcher activity, then the screen it sends the user to.
 * Prints the texts that screen shows and saves a picture of it as target/start.png.
 * Run by README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends OnPortal {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(splashscreen.class).setup().get();
        // This is null when splashscreen starts nothing, and then the splashscreen itself is
        // printed and drawn.
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        if (next != null) {
            // Throws if the started class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // createBitmap rejects a zero width or height, so the view must have been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder, taken relative to the working directory, must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty field with the hint Password prints as [Password]; a view with neither text
            // nor hint prints nothing.
            String shown = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
