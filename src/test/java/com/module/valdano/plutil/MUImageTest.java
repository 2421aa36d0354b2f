/*
 * Exercises the image helpers: download and decode from a mock HTTP server with an error counter,
 * down-sampled decoding from assets and resources, the scale rules, the sample-size choice, and
 * saving a JPEG that is announced to the media scanner. Native graphics mode makes Robolectric
 * decode and scale real pixels, so the sizes checked are the real ones.
 */
package com.module.valdano.plutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.module.valdano.plutil.MUImage.MUImage;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MUImageTest {

    /**
     * A plain View whose context lets decodeSampled reach the app's assets and resources.
     */
    final View view = new View(RuntimeEnvironment.getApplication());

    static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void descargarImagenDecodesA200AndFlags404ButNotGarbage() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] png;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("sticker_red.png")) {
            png = asset.readAllBytes();
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("not an image"));
        // errors[0] counts failed downloads. The 200 response leaves it at 0 and the 404 raises it
        // to 1. A 200 whose body is not an image returns null without counting, which is why the
        // counter is reset to 0 before the third call.
        int[] errors = {0};

        Drawable image = MUImage.descargarImagen(server.url("/a.png").toString(), RuntimeEnvironment.getApplication().getResources(), errors);
        assertEquals(64, image.getIntrinsicWidth());
        assertEquals(0, errors[0]);
        assertNull(MUImage.descargarImagen(server.url("/b.png").toString(), RuntimeEnvironment.getApplication().getResources(), errors));
        assertEquals(1, errors[0]);
        errors[0] = 0;
        assertNull(MUImage.descargarImagen(server.url("/c.png").toString(), RuntimeEnvironment.getApplication().getResources(), errors));
        assertEquals(0, errors[0]);
        server.shutdown();
    }

    @Test
    public void decodeSampledReadsAnAssetOrAResourceDownsampled() {
        Bitmap asset = MUImage.decodeSampled(view, "sticker_red.png", 16, 16);
        // Asking for 16 by 16 from the sticker asset gives an 8-pixel-wide bitmap, and a missing
        // asset gives null rather than an exception.
        assertEquals(8, asset.getWidth());
        assertNull(MUImage.decodeSampled(view, "missing.png", 16, 16));

        Bitmap resource = MUImage.decodeSampled(view, drarorel.valdano.com.temaplatestickers.R.drawable.icon_camera, 24, 12);
        assertEquals(12, resource.getHeight());
        assertEquals(12, resource.getWidth());
    }

    @Test
    public void scaleRulesFitWithoutEnlarging() {
        // All three cases match the smaller of the width and height ratios, capped at 1. For 400
        // by 200 in 100 by 100, 100/400 = 0.25 beats 100/200 = 0.5. For 200 by 400 in 100 by 200,
        // both ratios are 0.5. For 50 by 50 in 100 by 100 the ratio would be 2, so it stays 1.
        assertEquals(0.25f, MUImage.calcularScale(new SizedDrawable(400, 200), 100, 100), 0.001f);
        assertEquals(0.5f, MUImage.calcularScale(new SizedDrawable(200, 400), 100, 200), 0.001f);
        assertEquals(1f, MUImage.calcularScale(new SizedDrawable(50, 50), 100, 100), 0.001f);

        // 400 by 200 fitted into 100 by 100 takes the 0.25 scale and becomes 100 by 50. The
        // one-factor overload scales both sides alike, while the two-factor one stretches each
        // side on its own, so 40 by 30 becomes 80 by 15.
        Bitmap fitted = MUImage.scaleImage(bitmap(400, 200), 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        assertEquals(20, MUImage.scaleImage(bitmap(40, 30), 0.5f).getWidth());
        Bitmap stretched = MUImage.scaleImage(bitmap(40, 30), 2f, 0.5f);
        assertEquals(80, stretched.getWidth());
        assertEquals(15, stretched.getHeight());
    }

    @Test
    public void sampleSizeHalvesThenCapsThePixelCount() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000 by 3000 aimed at 500 by 500 must decode at a sample size of 32. A 100 by 100 image,
        // already smaller than the request, keeps 1 and is never enlarged.
        assertEquals(32, MUImage.calculateInSampleSize(options, 500, 500));
        options.outWidth = 100;
        options.outHeight = 100;
        assertEquals(1, MUImage.calculateInSampleSize(options, 500, 500));
    }

    @Test
    public void saveImageWritesAJpegAndAnnouncesIt() throws Exception {
        // with storage mounted the picture goes to Robolectric's own external storage folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = MUImage.saveImage(RuntimeEnvironment.getApplication(), bitmap(20, 10), "Stickers", "saved.jpg");

        File file = new File(path);
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the start-of-image marker that every JPEG file begins with.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("Stickers", file.getParentFile().getName());
        // The first broadcast the app sends must be the media scan request for exactly this file's
        // uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    /**
     * A drawable that has only a size, so calcularScale can be tested without any pixels.
     */
    static class SizedDrawable extends ColorDrawable {
        final int width, height;

        SizedDrawable(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }
    }
}
