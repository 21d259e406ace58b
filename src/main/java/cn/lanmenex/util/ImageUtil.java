/*
 * Loads bitmaps by URL, first asking PointsHub for an image it already holds, and otherwise
 * downloading the bytes, decoding them and passing the decoded bitmap to PointsHub.saveBitmap.
 * getBytes reads a whole stream into memory for that decode. The two small helpers give the
 * external storage path and the last path segment of a URL.
 */
package cn.lanmenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import cn.lanmenex.activity.PointsHub;

public class ImageUtil {

    public static String getSDCardPath() {
        String sdcardDir = null;
        String sdcardExist = Environment.getExternalStorageState();
        // Returns null unless the external storage state is MEDIA_MOUNTED.
        if (sdcardExist.equals(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardDir;
    }

    public static String getImageName(String imageUrl) {
        int index = Math.max(imageUrl.lastIndexOf("/"), 0);
        Logger.v("8025", imageUrl.substring(index));
        return imageUrl.substring(index);
    }

    public static Bitmap downloadBitmap(String imageUrl, Context context) {
        Bitmap bitmap = null;
        URL url = null;
        byte[] bits = null;

        try {
            url = new URL(imageUrl);

            try (InputStream in = url.openStream()) {
                bits = getBytes(in);
            }
            // Bytes that do not decode as an image return null. Only a successfully decoded bitmap
            // is saved, under the same URL. A malformed URL or an I/O error also gives null.
            bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
            if (bitmap != null) {
                if (bitmap != null) {
                    PointsHub.saveBitmap(bitmap, imageUrl);
                }
            } else {
                return null;
            }

        } catch (MalformedURLException e) {
            Logger.v("result", e.toString());
            bitmap = null;
        } catch (IOException e) {
            Logger.v("result", e.toString());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Reads in 1024-byte chunks until the end of the stream. The stream is not closed here;
     * downloadBitmap closes it with try-with-resources.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        byteBuffer.close();

        return byteBuffer.toByteArray();
    }

    public static Bitmap getBitmap(String imageUrl, Context context) {
        Bitmap bitmap = null;
        // A network download happens only when getImage returns null.
        bitmap = PointsHub.getImage(imageUrl);
        if (bitmap == null) {
            bitmap = downloadBitmap(imageUrl, context);
        }

        return bitmap;
    }

}
