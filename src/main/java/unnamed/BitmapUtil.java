/*
 * Loads, recompresses, saves, renames and decorates bitmaps. loadSampledBitmap opens a content Uri
 * twice, once to read only the bounds and once for a downsampled decode, and on each call rewrites
 * the shared static maxWidth according to Wi-Fi availability. saveUploadImage and compressToLimit
 * shrink JPEG output by lowering quality until the bytes fit 200 KB. renameUploadImage later moves
 * a saved upload file to a feedback name in the same directory. drawOverlay returns a copy of a
 * bitmap with a small icon centred on it.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtil {
    /**
     * Width limit in pixels for decoding; public and mutable, and reassigned by each
     * loadSampledBitmap call that gets past opening the Uri.
     */
    public static int maxWidth = 480;
    public static int maxHeight = 800;

    /**
     * 从一定尺寸的uri中获取图片
     *
     * @param cr  应用的ContentResolver
     * @param uri 图片的Uri
     * @return 图片的Bitmap
     * @throws FileNotFoundException
     */
    public static Bitmap loadSampledBitmap(ContentResolver cr, Uri uri)
            throws FileNotFoundException {
        Bitmap ret = null;
        // A null resolver, a null Uri or an empty Uri path returns null before any stream is
        // opened.
        if (cr == null || uri == null || uri.getPath().length() == 0) {
            return ret;
        }
        InputStream inputStream = cr.openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        //looking for dimensions
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated and only outWidth and outHeight are
        // filled, so the Uri must be reopened for the real decode.
        BitmapFactory.decodeStream(inputStream, null, options);
        // Flush and close the stream
        closeQuietly(inputStream, null);
        //设置图片读取到内存的最大尺寸
        if (NetworkUtil.isWifiAvailable()) {
            maxWidth = 480;
        } else {
            maxWidth = 350;
        }
        // Set scale options on width
        int scaleW = options.outWidth;
        if (scaleW < maxWidth) {
            options.inSampleSize = 1;
        } else {
            // Both dimensions are divided by maxWidth using int division before ceil, and the
            // larger quotient becomes inSampleSize; e.g. 1920x1080 on Wi-Fi gives 1920/480 = 4 and
            // 1080/480 = 2, so the image decodes at about 480x270.
            scaleW = (int) Math.ceil(scaleW / maxWidth);
            int scaleH = (int) Math.ceil(options.outHeight / maxWidth);

            // When both quotients are 1 or less, inSampleSize keeps its default, which the decoder
            // treats as 1.
            if (scaleW > 1 || scaleH > 1) {
                if (scaleW > scaleH) {
                    options.inSampleSize = scaleW;
                } else {
                    options.inSampleSize = scaleH;
                }
            }
        }
        // Get the bitmap
        options.inJustDecodeBounds = false;
        try {
            // A failure while reopening or decoding is logged, and null is returned.
            inputStream = cr.openInputStream(uri);
            ret = BitmapFactory.decodeStream(inputStream, null, options);
            // Flush and close the stream
            closeQuietly(inputStream, null);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return ret;
    }

    /**
     * Re-encodes as JPEG until the size is at most 200 whole KB or quality runs out, then decodes
     * the bytes into a new bitmap with the same dimensions; returns null if anything throws.
     */
    private static Bitmap compressToLimit(Bitmap bitmap) {
        Bitmap compressBitmap = null;
        try {
            ByteArrayInputStream isBm;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 75;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Each pass encodes at the current quality and then lowers it by 5, trying 75 down to
            // 5; 205,000 bytes counts as 200 KB and ends the loop.
            while (baos.size() / 1024 > 200 && quality > 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 5;
            }
            isBm = new ByteArrayInputStream(baos.toByteArray());
            compressBitmap = BitmapFactory.decodeStream(isBm, null, null);
            closeQuietly(isBm, baos);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return compressBitmap;
    }

    /**
     * An IOException from closing the input stream is logged, and the output stream is then left
     * unclosed.
     */
    public static void closeQuietly(InputStream inputStream, OutputStream putStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (putStream != null) {
                putStream.close();
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    //上传的图片
    public static File saveUploadImage(Bitmap bitmap, long tid) {
        // Returns null only for a null bitmap; otherwise it returns the target File even if
        // writing failed, so the file may not exist.
        File f = null;
        if (bitmap != null) {
            // The directory string is concatenated directly with the tid, so it must end with a
            // separator.
            f = new File(FileHelper.getUpLoadImagesDir() + String.valueOf(tid) + ".jpg");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first encode is at quality 100; only output over 200 KB is retried at 80, 70,
            // and so on down to 10.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 80;
            while (baos.size() / 1024 > 200 && quality > 0) {//大于200k质量压缩
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
            FileOutputStream fOut = null;
            try {
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                fOut = new FileOutputStream(f, false);
                fOut.write(baos.toByteArray());
                fOut.flush();
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                BitmapUtil.closeQuietly(null, fOut);
            }
        }
        return f;
    }

    /**
     * 把上传意见反馈的图片文件后缀改为文件id名,如果还未上传网络，文件夹下的意见反馈图片还是以时间戳命名……
     */
    public static void renameUploadImage(long suffix, long fid) {
        try {
            File file = new File(FileHelper.getUpLoadImagesDir() + String.valueOf(suffix) + ".jpg");
            File newFile = new File(FileHelper.getUpLoadImagesDir() + "feedback_" + String.valueOf(fid) + ".jpg");
            if (file.exists()) {
                file.renameTo(newFile);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returns original unchanged when the overlay is null or recycled; otherwise original must be
     * non-null, and a new bitmap of its size and config is returned.
     */
    public static Bitmap drawOverlay(Bitmap original, Bitmap padique) {
        if (padique != null && !padique.isRecycled()) {
            Bitmap bitmapWithOverlay = Bitmap.createBitmap(original.getWidth(),
                    original.getHeight(), original.getConfig());

            Canvas canvas = new Canvas(bitmapWithOverlay);

            canvas.drawBitmap(original, new Matrix(), null);
            canvas.save();

            padique = Bitmap.createScaledBitmap(padique, 35, 35, true);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(200);
            paint.setAntiAlias(true);
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);
            // Centres the 35x35 icon: on a 200x100 cover it lands at left (200-35)/2 = 82 and top
            // (100-35)/2 = 32.
            canvas.drawBitmap(padique, (canvas.getWidth() - padique.getWidth()) / 2, (canvas.getHeight() - padique.getHeight()) / 2, paint);
            canvas.save();
            padique.recycle();
            return bitmapWithOverlay;
        }
        return original;
    }
}
