// Stand-in for the download manager's record of one download (no registry serves that library),
// written from the getters that the app calls.
package org.wlf.filedownloader;

/**
 * One download, keyed by its URL. Status codes: 0 cannot download, 1 waiting, 2 getting resource,
 * 3 connected, 4 downloading, 5 completed, 6 paused, 7 error, 8 file missing, 9 retrying.
 * Listeners get a copy taken at the moment of the change.
 */
public class DownloadFileInfo {

    private final String url;
    private final String fileName;
    private final String filePath;
    volatile int status;
    volatile long downloadedSize;
    volatile long fileSize;
    // set when the download is deleted or replaced; its worker then stops
    volatile boolean cancelled;

    DownloadFileInfo(String url, String fileName, String filePath) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    DownloadFileInfo copy() {
        DownloadFileInfo info = new DownloadFileInfo(url, fileName, filePath);
        info.status = status;
        info.downloadedSize = downloadedSize;
        info.fileSize = fileSize;
        return info;
    }

    public String getUrl() {
        return url;
    }

    /** The last path segment of the URL, e.g. "game.apk". */
    public String getFileName() {
        return fileName;
    }

    /** Full path of the file: the configured folder plus getFileName(). */
    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    /** Size from the server's Content-Length (0 while unknown). */
    public long getFileSizeLong() {
        return fileSize;
    }
}
