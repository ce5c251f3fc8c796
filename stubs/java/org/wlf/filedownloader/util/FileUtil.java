// Stand-in for the download manager's file helper (no registry serves that library), written
// from the app's one call.
package org.wlf.filedownloader.util;

public class FileUtil {

    /** "apk" for "game.apk"; "" when the name has no suffix. */
    public static String getFileSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
