/*
 * Replacement for the outside storage helper (no registry serves it): keeps the pictures of
 * scans in the app's external pictures folder.
 */
package com.storage.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageHelper {

    private final Context context;

    public StorageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The folder the pictures live in, made when missing.
     */
    public File getImageDirectory() throws StorageException {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null || !(directory.isDirectory() || directory.mkdirs())) {
            throw new StorageException("No picture folder: " + directory, null);
        }
        return directory;
    }

    /**
     * Writes the bytes to the named file in the image directory, appended to what it holds when
     * append is true, in its place otherwise.
     */
    public void saveFile(String name, byte[] bytes, boolean append) throws StorageException {
        File file = new File(getImageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new StorageException("Could not write " + file, e);
        }
    }
}
