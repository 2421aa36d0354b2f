package drarorel.valdano.com.flavorstickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import stickersapi.StickersApi;

/**
 * The start, not a test: runs the app in Robolectric the way Android would, from its launcher
 * activity App into the home screen, and writes a picture of that screen to target/home-screen.png.
 * The list of sticker apps to download comes from the stickers API stub in stubs/ on this machine.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer api = StickersApi.start(0, Paths.get("stubs/stickers-api"));
        // This must be set before App starts, so the home screen loads its list from the stub.
        PLApplication.stickers_api_url = "http://127.0.0.1:" + api.getAddress().getPort() + "/_apps/_api/api.php";

        App app = Robolectric.buildActivity(App.class).setup().get();
        // App starts the home screen and finishes, so its intent is replayed here.
        Intent next = shadowOf(app).getNextStartedActivity();
        StickerActivity home = Robolectric.buildActivity(StickerActivity.class, next).setup().get();
        // Runs pending main-thread work, such as showing the loaded list, before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = home.getWindow().getDecorView();
        // The decor view gets its size from the w360dp-h740dp qualifiers.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file);
        // Stops at once, without waiting for open exchanges.
        api.stop(0);
    }
}
