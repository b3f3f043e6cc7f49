package com.cyvitor.longitude.latitude;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvitor.longitude.latitude.Activity.Main_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import translate.TranslateServer;

/**
 * The host's part, run by `mvn -B -q test -Dtest=StartApp`: starts the translate stand-in, starts
 * Main_Activity as a launcher would, lets it run a few seconds, prints the labels on the screen and
 * saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A local translate server on a free port lets the labels be translated with no outside
        // network.
        HttpServer server = TranslateServer.start();
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate");
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Three seconds of main-looper time run the delayed posts; settle then finishes the
        // background tasks and their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Background.settle();
        // Labels already set stay on screen after the server stops.
        server.stop(0);
        for (int id : new int[]{R.id.services_text, R.id.entertainment_text, R.id.personalcare_text, R.id.health_text}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        // GraphicsMode NATIVE makes draw render real pixels; the decor view's laid-out size sets
        // the bitmap size.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does in a Maven build; try-with-resources
        // closes the file even if compress throws, and PNG ignores the quality value.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
