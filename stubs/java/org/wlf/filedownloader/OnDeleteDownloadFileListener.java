// Stand-in for the download manager's delete callback (no registry serves that library); the app
// passes null, so it is the smallest that FileDownloader.delete needs.
package org.wlf.filedownloader;

public interface OnDeleteDownloadFileListener {

    /** Called on the main thread once the download is removed; null if the URL was unknown. */
    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);
}
