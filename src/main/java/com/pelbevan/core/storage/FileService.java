/*
 * Resolves relative names against the app's external files directory and copies streams into files
 * there. Every path method goes through getAbsolutePathForFilename, so callers pass names relative
 * to that root. writeStreamToDisk creates the missing parent directories, copies in 8 KB chunks,
 * and reports progress and the outcome to an IFileWriteListener on the calling thread.
 */
package com.pelbevan.core.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

/**
 * File input and output under one root, the app's external files directory. Paths given to it are
 * relative to that root.
 */
public class FileService {
    private static final String TAG = "FileService";
    private static final int BUFFER_SIZE = 8192;
    private Context context;

    @Inject
    public FileService(Context context) {
        this.context = context;
    }

    /**
     * getExternalFilesDir with a null type gives the root of the app-specific external directory,
     * and every other path here is built under it.
     */
    public String getFilesDirAbsolutePath() {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Joins the name onto the root with File, so "editions/42/zip/common.zip" becomes that path
     * under the external files directory.
     */
    public String getAbsolutePathForFilename(String fileName) {
        return new File(getFilesDirAbsolutePath(), fileName).getAbsolutePath();
    }

    /**
     * Reads the internal data directory from the package info of the context passed in, not from
     * the injected one.
     */
    public String getDataDir(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
    }

    /**
     * True when the parent of the resolved file is already a directory, or when mkdirs creates it
     * along with any missing ancestors.
     */
    public boolean createMissingParentsDirectories(String fileName) {
        File parent = new File(getAbsolutePathForFilename(fileName)).getParentFile();
        return parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Writes the stream to the file, on the calling thread. Progress is reported each time the
     * percentage grows, and only when the size is known (fileSize > 0). The stream is not closed.
     */
    public boolean writeStreamToDisk(InputStream inputStream, long fileSize, String fileName, IFileWriteListener fileWriteListener) {
        String path = getAbsolutePathForFilename(fileName);
        createMissingParentsDirectories(fileName);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            int reportedProgress = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                written += read;
                // Progress is an integer percentage and is reported only when it rises. For
                // example, fileSize 20000 reports 40 after the first 8192 bytes, then 81, then
                // 100. A fileSize of 0 or less skips the division entirely.
                if (fileSize > 0 && (int) (written * 100 / fileSize) > reportedProgress) {
                    reportedProgress = (int) (written * 100 / fileSize);
                    fileWriteListener.onWriteProgress(reportedProgress);
                }
            }
            // The flush stays inside the try, so a failing final write is reported through
            // onWriteFail before the stream is closed.
            outputStream.flush();
        } catch (IOException e) {
            Log.w(TAG, "writeStreamToDisk: " + fileName, e);
            closeStream(outputStream);
            fileWriteListener.onWriteFail(path, e);
            return false;
        }
        closeStream(outputStream);
        fileWriteListener.onWriteSuccess(path);
        return true;
    }

    private void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.w(TAG, "closeStream: ", e);
            }
        }
    }
}
