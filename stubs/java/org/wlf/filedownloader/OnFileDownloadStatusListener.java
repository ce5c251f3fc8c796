// Stand-in for the download manager's status callback (no registry serves that library), written
// from what XApplication needs.
package org.wlf.filedownloader;

public interface OnFileDownloadStatusListener {

    /** Called on the main thread on every status change and progress step. */
    void onFileDownloadStatusChanged(DownloadFileInfo downloadFileInfo);
}
