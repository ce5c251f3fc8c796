package com.taldetro.vrgarden.utils;

import java.util.Locale;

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
}
