// Stand-in for the download manager's delete callback (no registry serves that library); the app
// passes null, so it is only the parameter type that FileDownloader.delete needs.
package org.wlf.filedownloader;

public interface OnDeleteDownloadFileListener {
}
