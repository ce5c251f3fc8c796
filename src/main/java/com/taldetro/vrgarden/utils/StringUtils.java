package com.taldetro.vrgarden.utils;

import android.content.Context;

import com.taldetro.vrgarden.R;

import java.util.Locale;

import org.wlf.filedownloader.DownloadFileInfo;

public class StringUtils {
    /**
     * Wraps an HTML body from the server in a page whose images fit the screen width.
     */
    public static String getHtmlData(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + body + "</body></html>";
    }

    /**
     * The image host joined with a server path such as "/img/a.jpg".
     */
    public static String getImgUrl(String path) {
        return "http://img.example" + path;
    }

    /**
     * A score of 0 to 10 as stars of a 5-star RatingBar.
     */
    public static float getRating(float score) {
        return score / 2;
    }

    /**
     * Bytes as text: "12B", "340.0KB", "1.2MB".
     */
    public static String formatSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return bytes + "B";
    }

    /**
     * A download's state as the screens show it; while downloading with its sizes, "1.0MB/2.0MB".
     */
    public static String getDownloadStatus(Context context, DownloadFileInfo info) {
        switch (info.getStatus()) {
            case 0:
                return context.getString(R.string.main__can_not_download);
            case 1:
                return context.getString(R.string.main__waiting);
            case 2:
                return context.getString(R.string.main__getting_resource);
            case 3:
                return context.getString(R.string.main__connected_resource);
            case 4:
                return context.getString(R.string.main__downloading) + " "
                        + formatSize(info.getDownloadedSizeLong()) + "/" + formatSize(info.getFileSizeLong());
            case 5:
                return context.getString(R.string.main__download_completed);
            case 6:
                return context.getString(R.string.main__paused);
            case 7:
                return context.getString(R.string.main__download_error);
            case 8:
                return context.getString(R.string.main__file_not_exist);
            case 9:
                return context.getString(R.string.main__retrying_connect_resource);
            default:
                return "";
        }
    }
}
