package com.ad.adcoresdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileStore {
    /**
     * Takes a full path, while the read and write methods resolve the name under the app's files
     * directory. Directories are left in place.
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Returns null on any failure, including a missing file, so a stored null and a failed read
     * look the same.
     */
    public static Object readObject(Context context, String fileName) {
        Object obj = null;
        FileInputStream fis = null;
        try {
            String path = context.getFilesDir() + "/";
            // The doubled slash still resolves inside the files directory.
            String filePath = path + "/" + fileName;
            File file = new File(filePath);
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            Logger.logError(e.toString());
        } finally {
            closeQuietly(fis);
        }
        return obj;
    }

    /**
     * Overwrites any earlier content. Returns false if the file cannot be created or the object
     * cannot be written, for example when it is not Serializable.
     */
    public static boolean writeObject(Context context, String fileName, Object object) {
        boolean flag = false;
        File file;
        try {
            String path = context.getFilesDir() + "/";
            String filePath = path + "/" + fileName;
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.logThrowable(e);
            return flag;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            fos.close();
            flag = true;
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            closeQuietly(fos);
        }
        return flag;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
