/*
 * Downloads an image on an AsyncTask background thread, decodes it to a Bitmap and re-encodes it
 * as a quality-100 JPEG with a time-stamped name. It returns the saved path, or null on failure.
 * Type "SAVE" places the file under a folder on external storage, one level deeper for the "4K
 * Wallpaper" title. onPostExecute then passes the result on the main thread to the context when
 * that context is an ImagesSliderActivity.
 */
package com.norvolio.prewedding.couple.photos.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.norvolio.prewedding.couple.photos.ImagesSliderActivity;
import com.norvolio.prewedding.couple.photos.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Void, String> {
    public interface ImageDownloadable {
        void onImageDownloaded(String filePath);
    }

    private Context context;
    private String type;
    private final static String TAG = "ImageDownloader";
    private String title;

    public ImageDownloader(Context context, String type, String title) {
        this.context = context;
        this.type = type;
        this.title = title;
    }

    /**
     * Only params[0] is read. Every failure ends in the catch and returns null. That includes a
     * stream BitmapFactory cannot decode, which gives a null bitmap and then a
     * NullPointerException at compress.
     */
    @Override
    protected String doInBackground(String... params) {
        Log.e(TAG, "doInBackground: ");
        try {
            if (params[0] == null || params[0].equals("")) {
                return null;
            }
            URL mUrl = new URL(params[0]);
            InputStream in = mUrl.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Only type "SAVE" sets a folder. Otherwise folder stays null, and File(null, name)
            // resolves the bare file name.
            String folder = null;
            if (type.equals("SAVE")) {
                // The wallpaper path has two levels, so mkdirs builds both; the other branch needs
                // only mkdir.
                if ("4K Wallpaper".equals(title)) {
                    folder = Environment.getExternalStorageDirectory().toString()
                            + File.separator
                            + SplashActivity.DIRECTORY_NAME
                            + File.separator
                            + SplashActivity.DIRECTORY_WALLPAPER;
                    File createDir = new File(folder);
                    createDir.mkdirs(); // Create the folder if it's not exists
                    folder = folder + File.separator;
                } else {
                    folder = Environment.getExternalStorageDirectory().toString()
                            + File.separator
                            + SplashActivity.DIRECTORY_NAME;
                    File createDir = new File(folder);
                    createDir.mkdir(); // Create the folder if it's not exists
                    folder = folder + File.separator;
                }
            }
            // Names take the form <millis>IMG_FD.jpeg, so two downloads in the same millisecond
            // share a name and the later one replaces the earlier.
            String fileName = System.currentTimeMillis() + "IMG_FD.jpeg";
            File file = new File(folder, fileName);
            if (file.exists())
                file.delete();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            // Existence after the write is the success test, and the path returned here is the
            // value onPostExecute receives.
            if (file.exists()) {
                Log.e(TAG, "doInBackground: existed");
                return file.getPath();
            } else {
                Log.e(TAG, "doInBackground: file not exists");
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "doInBackground: exception");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.e(TAG, "onPostExecute: " + s);
        // Results, null included, reach only an ImagesSliderActivity context; any other context
        // gets no callback.
        if (context instanceof ImagesSliderActivity) {
            ((ImagesSliderActivity) context).onImageDownloaded(s);
        }
    }
}
