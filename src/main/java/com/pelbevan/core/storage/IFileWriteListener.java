/*
 * Called synchronously by writeStreamToDisk: rising percentages while copying, then success or
 * failure with the target's absolute path.
 */
package com.pelbevan.core.storage;

/**
 * Outcome of {@link FileService#writeStreamToDisk}, reported on the writing thread.
 */
public interface IFileWriteListener {
    void onWriteSuccess(String path);

    void onWriteFail(String path, Exception exception);

    void onWriteProgress(int percentProgress);
}
