/*
 * Static helpers that save bitmaps, view snapshots and downloaded streams as files in one app
 * folder on external storage, check for and open those files, and ask the media scanner to index
 * them. getAppPath is the hub: every other method resolves its file against the folder it returns,
 * and it creates that folder on first use. The save methods report success as a boolean and catch
 * their exceptions, printing the stack trace, while openFile lets its exceptions reach the caller.
 * saveImageFromView runs screenShot, the JPEG write and refreshGallery in that order.
 */
package com.norvolio.prewedding.couple.photos.utility;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.norvolio.prewedding.couple.photos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileUtils {

    /**
     * Builds the path by appending filename to the folder string, which already ends in a
     * separator, and picks a MIME type by substring match on the lowercased name. A name that
     * matches neither list gets an intent with no data or type set. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the viewer, and when no app can handle the intent,
     * ActivityNotFoundException reaches the caller.
     */
    @SuppressLint("WrongConstant")
    public static void openFile(Context context, String filename) throws ActivityNotFoundException, IOException {
        File file = new File(getAppPath(context) + filename);

        Uri uri = Uri.fromFile(file);
        String path = filename.toLowerCase();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".jpeg") || path.toLowerCase().contains(".png")) {
            intent.setDataAndType(uri, "image/jpeg");
        } else if (path.toLowerCase().contains(".3gp") || path.toLowerCase().contains(".mpg")
                || path.toLowerCase().contains(".mpeg") || path.toLowerCase().contains(".mpe")
                || path.toLowerCase().contains(".mp4") || path.toLowerCase().contains(".avi")) {
            intent.setDataAndType(uri, "video/*");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app folder and overwrites any file of the
     * same name. result becomes true only after flush returns without throwing, and the finally
     * block closes the stream on both paths.
     */
    public static boolean downloadPicture(Context context, Bitmap bitmap, String filename) {
        boolean result = false;
        OutputStream fOutputStream = null;
        try {
            File file = new File(getAppPath(context), filename);
            fOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean downloadVideo(Context context, String url, String filename) {

        boolean result = false;
        OutputStream fOutputStream = null;
        InputStream inputStream = null;

        try {
            File file = new File(getAppPath(context), filename);
            // The cast needs an https URL; for an http URL it throws ClassCastException, and the
            // catch below turns that into a false result.
            HttpsURLConnection urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            fOutputStream = new FileOutputStream(file);

            // First writes the bytes that one read of the available size gets. The loop below then
            // copies the rest in 1024-byte chunks.
            byte[] buffer = new byte[inputStream.available()];
            int firstLength = inputStream.read(buffer);
            fOutputStream.write(buffer, 0, Math.max(firstLength, 0));

        /*Downloading Data with inputStream */
            int bufferLength;
            buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fOutputStream.write(buffer, 0, bufferLength);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close on the output still lets
            // the input be closed.
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Plain concatenation works because getAppPath always ends with a separator.
     */
    public static boolean isDownloaded(Context mContext, String filename) {
        File file = new File(getAppPath(mContext) + filename);
        return file.exists();
    }

    /**
     * Returns <external storage>/<app_name>/ with the trailing separator that openFile and
     * isDownloaded rely on when they concatenate. mkdir creates only the final level of that path.
     */
    public static String getAppPath(Context mContext) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                mContext.getResources().getString(R.string.app_name) + File.separator);
        if (!dir.exists()) {
            dir.mkdir();
        }
        LogUtils.LOGD(dir.getPath() + File.separator);
        return dir.getPath() + File.separator;
    }

    /**
     * Refreshes the gallery so that the saved picture is shown.
     *
     * @param context    context used to send the broadcast
     * @param outputfile picture file to scan
     */
    public static void refreshGallery(Context context, File outputfile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(outputfile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        LogUtils.LOGD("Saved and Refreshed");
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap at 4 bytes per
     * pixel, so a 1080 by 1920 view takes about 8.3 MB. A view with zero width or height makes
     * createBitmap throw.
     */
    private static Bitmap screenShot(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Saves a screenshot of the view as a JPEG in the app folder.
     *
     * @return true if the image was saved
     */
    @SuppressLint("WrongConstant")
    public static boolean saveImageFromView(Context mContext, View view, String filename) {
        // screenShot runs outside the try, so its exceptions reach the caller instead of giving
        // false.
        Bitmap bitmap = FileUtils.screenShot(view);
        OutputStream fOutputStream = null;
        try {
            File file = new File(getAppPath(mContext), filename);
            fOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            // The toast and the gallery refresh run only after a successful flush; the finally
            // block still closes the stream after the return.
            Toast.makeText(mContext, "Image Saved In Gallery", Toast.LENGTH_LONG).show();
            FileUtils.refreshGallery(mContext, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }
}
