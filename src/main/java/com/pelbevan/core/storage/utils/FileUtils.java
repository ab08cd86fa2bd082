/*
 * Recursive deletion that returns true only when every delete it attempted succeeded.
 */
package com.pelbevan.core.storage.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static boolean deleteDir(String path) {
        return deleteDir(path, true);
    }

    public static boolean deleteDir(String path, boolean deleteRoot) {
        return deleteDir(path, deleteRoot, new ArrayList<String>());
    }

    /**
     * Deletes a file, or a directory with everything in it. With deleteRoot false the directory
     * itself stays. Direct children named in excludedNames are kept. A path that does not exist
     * counts as deleted.
     */
    public static boolean deleteDir(String path, boolean deleteRoot, List<String> excludedNames) {
        File file = new File(path);
        boolean deleted = true;
        // listFiles returns null for a plain file or a missing path, so those go straight to
        // deleting themselves.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!excludedNames.contains(child.getName())) {
                    // Children are deleted with their root included and no exclusions, so
                    // excludedNames spares only names directly under the starting path. The &=
                    // keeps going after a failure but remembers it.
                    deleted &= deleteDir(child.getPath(), true);
                }
            }
        }
        if (deleteRoot && file.exists()) {
            deleted &= file.delete();
        }
        return deleted;
    }
}
