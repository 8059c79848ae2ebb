package app.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.storage.StoragePaths;

/**
 * Saves a picture as a PNG in the app's pictures folder, before the caller recycles it.
 */
public class BitmapSaver {

    /** Writes Photo_<millis>.png and returns its absolute path, or null when it cannot be written. */
    public static String save(Bitmap bitmap) {
        File dir = new File(StoragePaths.getSaveDirPath());
        dir.mkdirs();
        File file = new File(dir, "Photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Log.e("BitmapSaver", "Can't encode " + file);
                file.delete();
                return null;
            }
        } catch (IOException e) {
            Log.e("BitmapSaver", "Can't save " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
