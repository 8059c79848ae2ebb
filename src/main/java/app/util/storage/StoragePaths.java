package app.util.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the pictures it makes (camera photos and shots, collages).
 */
public class StoragePaths {

    /** The app's folder under the shared Pictures folder; it may not exist yet. */
    public static String getSaveDirPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Qiyou").getPath();
    }
}
