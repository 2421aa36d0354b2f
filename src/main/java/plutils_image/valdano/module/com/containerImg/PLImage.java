package plutils_image.valdano.module.com.containerImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.module.valdano.plutil.MUImage.MUImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture addressed by a uri: content and file uris are read through the ContentResolver,
 * http(s) ones are downloaded. Loading runs off the main thread and the result is set on the view
 * on the main thread.
 */
public class PLImage {

    private final Context context;
    private final Uri uri;

    public PLImage(Context context, String uri) {
        // Uri.parse doesn't validate. A string with no scheme gives a null scheme and is read
        // through the ContentResolver.
        this(context, Uri.parse(uri));
    }

    public PLImage(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Picture getPicture() {
        return new Picture();
    }

    public class Picture {

        public void draw(ImageView view) {
            draw(view, null);
        }

        /**
         * The placeholder stays on the view until the picture is loaded, or for good if it can't be.
         */
        public void draw(final ImageView view, Drawable placeholder) {
            // With a null placeholder the view keeps whatever image it already shows.
            if (placeholder != null)
                view.setImageDrawable(placeholder);
            // Bound to the main looper, so the result reaches the view on the main thread
            // whichever thread calls draw.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                final Drawable picture = load();
                // Null means loading failed, and the view is left as it is.
                if (picture != null)
                    main.post(() -> view.setImageDrawable(picture));
            }).start();
        }
    }

    private Drawable load() {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme))
            return MUImage.descargarImagen(uri.toString(), context.getResources(), new int[1]);

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data that isn't an image.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
