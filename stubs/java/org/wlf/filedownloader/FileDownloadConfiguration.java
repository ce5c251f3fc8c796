// Stand-in for the download manager's settings (no registry serves that library), written from
// the calls that XApplication makes.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {

    final String fileDownloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {

        private String fileDownloadDir;
        private int downloadTaskSize;
        private int retryDownloadTimes;
        private int connectTimeout;

        public Builder(Context context) {
        }

        public Builder configFileDownloadDir(String dir) {
            fileDownloadDir = dir;
            return this;
        }

        /** How many downloads run at the same time; the others wait. */
        public Builder configDownloadTaskSize(int size) {
            downloadTaskSize = size;
            return this;
        }

        /** How many more times a failed download is tried before it ends in error. */
        public Builder configRetryDownloadTimes(int times) {
            retryDownloadTimes = times;
            return this;
        }

        /** Connect (and read) timeout in ms. */
        public Builder configConnectTimeout(int timeoutMs) {
            connectTimeout = timeoutMs;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
