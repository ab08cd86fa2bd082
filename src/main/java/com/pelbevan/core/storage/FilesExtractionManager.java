/*
 * Unpacks a list of zips, one after another, on a new background thread. Each entry is written
 * under the model's extract directory through FileService and announced through the listener's
 * post methods. The thread stops at the first IOException: later models are not attempted and
 * files already written stay on disk. Otherwise every model is extracted before the success post.
 */
package com.pelbevan.core.storage;

import android.util.Log;

import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.storage.models.FileExtractionModel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * Extracts downloaded zips into their directories on a worker thread. The listener gets each
 * extracted file by its path relative to the files root, then onSuccess, or onFail at the first
 * error.
 */
public class FilesExtractionManager {
    private static final String TAG = "FilesExtractionManager";
    private static final int BUFFER_SIZE = 8192;
    private FileService fileService;
    private FileStorageHelper fileStorageHelper;

    @Inject
    public FilesExtractionManager(FileService fileService, FileStorageHelper fileStorageHelper) {
        this.fileService = fileService;
        this.fileStorageHelper = fileStorageHelper;
    }

    public void extractFiles(final List<FileExtractionModel> fileExtractionModels, final FilesExtractListener filesExtractListener) {
        // A fresh thread is started per call, so the caller returns at once and only the listener
        // learns the outcome.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (FileExtractionModel fileExtractionModel : fileExtractionModels) {
                    try {
                        extractFile(fileExtractionModel, filesExtractListener);
                    } catch (IOException e) {
                        Log.w(TAG, "extractFiles: " + fileExtractionModel.getZipFilePath(), e);
                        filesExtractListener.postFail(ErrorCode.INTERNAL_ERROR, "Cannot extract " + fileExtractionModel.getZipFilePath());
                        return;
                    }
                }
                filesExtractListener.postSuccess();
            }
        });
        thread.start();
    }

    private void extractFile(FileExtractionModel fileExtractionModel, FilesExtractListener filesExtractListener) throws IOException {
        // The zip path is relative and is resolved through FileStorageHelper, which delegates to a
        // FileService resolving against the external files root.
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(fileStorageHelper.getAbsolutePathForFilename(fileExtractionModel.getZipFilePath())));
        try {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Directory entries are skipped because createMissingParentsDirectories creates
                // each file's parents anyway.
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // Entry names are appended to the extract directory. For example, directory
                // editions/42/pages/3 and entry article_17.html give
                // editions/42/pages/3/article_17.html, which is the relative name posted and the
                // form isArticleFilename recognises.
                String filename = FileStorageHelper.filePathConstructor(fileExtractionModel.getExtractDirPath(), zipEntry.getName());
                fileService.createMissingParentsDirectories(filename);
                OutputStream outputStream = new FileOutputStream(fileService.getAbsolutePathForFilename(filename));
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    // read returns -1 at the end of the current entry, not at the end of the zip,
                    // so this loop copies exactly one file.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                } finally {
                    outputStream.close();
                }
                // Posted only after the output stream is closed, so the file is complete when the
                // listener runs.
                filesExtractListener.postFileExtracted(filename);
            }
        } finally {
            zipInputStream.close();
        }
    }
}
