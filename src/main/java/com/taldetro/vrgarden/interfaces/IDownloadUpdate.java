/*
 * Single-method callback that hands implementers a filedownloader DownloadFileInfo.
 */
package com.taldetro.vrgarden.interfaces;

import org.wlf.filedownloader.DownloadFileInfo;

public interface IDownloadUpdate {
    void downloadUpdate(DownloadFileInfo downloadFileInfo);
}
