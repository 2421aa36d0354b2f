/*
 * Loads, downsamples, rescales and saves Android bitmaps. Remote images come through a blocking
 * OkHttp call and return as a BitmapDrawable. Local assets and resources are decoded in two
 * passes: a bounds-only pass fills the options' outWidth and outHeight, calculateInSampleSize
 * turns those into a power-of-two sample size, and a second pass decodes the reduced bitmap. The
 * fit-to-view rule in calcularScale and the int overload of scaleImage only shrinks and keeps the
 * aspect ratio. Failures return null, and network failures also write into the first slot of a
 * caller-supplied int array.
 */
package com.module.valdano.plutil.MUImage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.module.valdano.plutil.PLUtils.MyErrorHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MUImage
{

    /**
     * execute() blocks, so this must run off the main thread. errores is a one-slot output array
     * that only the non-2xx and IOException paths write to. A missing body or a stream that
     * BitmapFactory cannot decode returns null and leaves errores untouched.
     */
    public static Drawable descargarImagen(String img, Resources resources, int[] errores)
    {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(img)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try (InputStream is = responseBody.byteStream()) {
                            Bitmap bmap = BitmapFactory.decodeStream(is);
                            return bmap != null ? new BitmapDrawable(resources, bmap) : null;
                        }
                    }
                } else {
                    Log.w("ImageDownloader", "Error " + response.code() + " while retrieving bitmap from " + img );
                    errores[0] = MyErrorHandler.ERROR_CONEXION;
                }
            } 
            return null;
        } catch (IOException e) {
            Log.e("ImageDownloader", "Error downloading image from " + img, e);
            errores[0] = MyErrorHandler.ERROR_CONEXION;
            return null;
        }
    }

    public static Bitmap decodeSampled(View view, String base, int reqWidth, int reqHeight)
    {
        try (InputStream is = view.getResources().getAssets().open(base)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding allocates no pixels and only fills outWidth
            // and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // The bounds pass has already read the first stream, so the asset is opened again for
            // the real decode. This overload does not pass its result through scaleImage.
            try (InputStream is2 = view.getResources().getAssets().open(base)) {
                return BitmapFactory.decodeStream(is2, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same two passes on a resource id, then fits the sampled bitmap with scaleImage so
     * that it lies within reqWidth by reqHeight.
     */
    public static Bitmap decodeSampled(View view, int base, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(view.getResources(), base, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return  scaleImage(BitmapFactory.decodeResource(view.getResources(), base, options),reqWidth,reqHeight);
    }

    /**
     * Returns a factor capped at 1 that fits the drawable inside the view. Images wider in ratio
     * than the view are limited by width, the others by height. For example, a 1000x500 drawable
     * in a 400x400 view takes the width branch and gives min(1000, 400)/1000 = 0.4.
     */
    public static float calcularScale(Drawable img, int viewWidth, int viewHeight)
    {
        int oldWidth = img.getIntrinsicWidth();
        int oldHeight = img.getIntrinsicHeight();
        float imgRatio = (float)oldWidth/oldHeight;
        float viewRatio = (float)viewWidth/viewHeight;

        if( imgRatio >= viewRatio) {
            return Math.min(oldWidth, viewWidth)/(float)oldWidth;
        } else {
            return Math.min(oldHeight, viewHeight)/(float)oldHeight;
        }
    }

    /**
     * Uses the calcularScale rule on a bitmap and builds a new bitmap through a uniform scale
     * matrix, with filtering off.
     */
    public static Bitmap scaleImage(Bitmap imgs, int viewWidth, int viewHeight)
    {
        int oldWidth = imgs.getWidth();
        int oldHeight = imgs.getHeight();

        float imgRatio = (float)oldWidth/oldHeight;
        float viewRatio = (float)viewWidth/viewHeight;

        // Calculate the scale
        float scaleFactor;
        if( imgRatio >= viewRatio) {
            scaleFactor = Math.min(oldWidth, viewWidth)/(float)oldWidth;
        } else {
            scaleFactor = Math.min(oldHeight, viewHeight)/(float)oldHeight;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        // recreate the new Bitmap
        return Bitmap.createBitmap(imgs,  0, 0, oldWidth, oldHeight, matrix, false);
    }

    public static Bitmap scaleImage(Bitmap imgs, float scale)
    {
        return scaleImage(imgs,scale,scale);
    }

    /**
     * Neither factor is capped, so values above 1 enlarge the bitmap and unequal values change its
     * aspect ratio.
     */
    public static Bitmap scaleImage(Bitmap imgs, float scaleWidth, float scaleHeight)
    {
        int oldWidth = imgs.getWidth();
        int oldHeight = imgs.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        return Bitmap.createBitmap(imgs,  0, 0, oldWidth, oldHeight, matrix, false);
    }

    /**
     * Expects options filled by a bounds-only decode. The first loop doubles the size while both
     * half-dimensions exceed the request. The second keeps doubling while the pixel estimate
     * exceeds twice the requested area. For example, 800x600 for 200x150 stops the first loop at
     * 2. The estimate of 240000 against a cap of 60000 then becomes 4 (120000) and 8 (60000), and
     * the method returns 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfwidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfwidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            long totalpixels = (width * height) / inSampleSize;
            long totalReqPixelsCap = reqWidth * reqHeight * 2L;

            while (totalpixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalpixels /= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into carpeta, under external storage if it is
     * mounted and under the data directory otherwise, and replaces any existing file named nombre.
     * Returns the path, or null if opening or writing the stream throws; in that case no scan is
     * broadcast.
     */
    public static String saveImage( Context context, Bitmap image, String carpeta, String nombre )
    {
        File storagePath = new File(
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?
                        Environment.getExternalStorageDirectory():Environment.getDataDirectory()
                        ,carpeta);
        // The result is not checked. A folder that cannot be created shows up as an IOException
        // when the stream opens.
        storagePath.mkdirs();

        File myImage = new File( storagePath, nombre );

        if(myImage.exists())
            myImage.delete();

        try (FileOutputStream fileOutputStream = new FileOutputStream(myImage)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Asks the media scanner to index the new file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(myImage);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

        return myImage.getPath();
    }
}
