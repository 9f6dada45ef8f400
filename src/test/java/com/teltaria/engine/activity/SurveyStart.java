/*
 * Runs the app end to end for viewing, asserting nothing. A SurveyServer on a free port serves the
 * stub survey file, and SurveyActivityTest.launch opens the survey window against it. The window's
 * visible texts are printed and the decor view is drawn into a PNG; native graphics mode makes
 * that drawing produce real pixels. The server is stopped in finally whether or not the launch
 * succeeds.
 */
package com.teltaria.engine.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.SurveyServer;

/**
 * The app's start: the survey server stand-in on this machine, then the survey window in
 * Robolectric. Prints the texts on the window and writes it to target/survey.png.
 * Run: mvn -B -q -o test -Dtest=SurveyStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyStart {

    @Test
    public void start() throws Exception {
        // Port 0 leaves the choice of a free port to the server.
        SurveyServer server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        try {
            SurveyActivity activity = SurveyActivityTest.launch(server);
            View window = activity.getWindow().getDecorView();
            print(window);
            // The bitmap matches the laid-out window; createBitmap throws if either side is 0.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The folder is created first so the file can be opened.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/survey.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window written to target/survey.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is printed; an empty text
        // prints nothing, and other views that hold no children are ignored.
        if (view instanceof TextView) {
            if (((TextView) view).length() > 0) {
                System.out.println(((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
