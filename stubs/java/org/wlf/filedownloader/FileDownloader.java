// Replacement for the download manager library (no registry serves it), written from the calls
// that the app makes. It does real HTTP downloads (HttpURLConnection) into the configured folder
// on a fixed pool of configDownloadTaskSize threads and reports every status change to the
// registered listeners on the main thread.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileDownloader {

    private static final String TAG = "FileDownloader";
    // progress is reported after this many more bytes or this many ms, whichever comes first
    private static final long PROGRESS_BYTES = 64 * 1024;
    private static final long PROGRESS_MS = 100;

    private static FileDownloadConfiguration configuration;
    private static ExecutorService executor;
    private static Handler mainHandler;
    // url -> the current download of that url
    private static final Map<String, DownloadFileInfo> infos = new HashMap<>();
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Sets the downloader up. A second call (a new Application) drops all earlier downloads and
     * listeners, so listeners are registered after init.
     */
    public static synchronized void init(FileDownloadConfiguration config) {
        if (executor != null) {
            executor.shutdownNow();
        }
        for (DownloadFileInfo info : infos.values()) {
            info.cancelled = true;
        }
        infos.clear();
        listeners.clear();
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize, new ThreadFactory() {
            private int count;

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "FileDownloader-" + (++count));
                thread.setDaemon(true);
                return thread;
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts downloading url. Nothing happens while it is waiting or running, nor when it is
     * completed and its file is still there; otherwise (paused, error, file gone) it starts over.
     */
    public static synchronized void start(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (configuration == null) {
            throw new IllegalStateException("FileDownloader.init was not called");
        }
        DownloadFileInfo old = infos.get(url);
        if (old != null) {
            switch (old.status) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 9:
                    return;
                case 5:
                    if (new File(old.getFilePath()).exists()) {
                        return;
                    }
                    break;
            }
            old.cancelled = true;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            DownloadFileInfo info = new DownloadFileInfo(url, null, null);
            info.status = 0;
            infos.put(url, info);
            notifyStatus(info);
            return;
        }
        final DownloadFileInfo info = new DownloadFileInfo(url, fileName,
                new File(configuration.fileDownloadDir, fileName).getAbsolutePath());
        info.status = 1;
        infos.put(url, info);
        notifyStatus(info);
        final int retryTimes = configuration.retryDownloadTimes;
        final int timeout = configuration.connectTimeout;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, retryTimes, timeout);
            }
        });
    }

    /**
     * Stops and forgets the download of url, and deletes its file when deleteDownloadedFile.
     * The app passes no listener.
     */
    public static void delete(String url, boolean deleteDownloadedFile,
                              OnDeleteDownloadFileListener listener) {
        final DownloadFileInfo info;
        synchronized (FileDownloader.class) {
            info = url == null ? null : infos.remove(url);
        }
        if (info != null) {
            info.cancelled = true;
            if (deleteDownloadedFile && info.getFilePath() != null) {
                new File(info.getFilePath()).delete();
            }
        }
    }

    // runs on a pool thread
    private static void download(DownloadFileInfo info, int retryTimes, int timeout) {
        int retries = 0;
        while (!info.cancelled) {
            try {
                fetch(info, timeout);
                return;
            } catch (IOException e) {
                if (info.cancelled) {
                    return;
                }
                Log.w(TAG, "download of " + info.getUrl() + " failed", e);
                if (retries >= retryTimes) {
                    setStatus(info, 7);
                    return;
                }
                retries++;
                setStatus(info, 9);
            }
        }
    }

    private static void fetch(DownloadFileInfo info, int timeout) throws IOException {
        setStatus(info, 2);
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + info.getUrl());
            }
            info.fileSize = Math.max(0, conn.getContentLengthLong());
            info.downloadedSize = 0;
            setStatus(info, 3);
            File file = new File(info.getFilePath());
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            if (info.cancelled) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                setStatus(info, 4);
                byte[] buffer = new byte[8192];
                long reportedBytes = 0;
                long reportedAt = System.currentTimeMillis();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (info.downloadedSize - reportedBytes >= PROGRESS_BYTES
                            || now - reportedAt >= PROGRESS_MS) {
                        reportedBytes = info.downloadedSize;
                        reportedAt = now;
                        notifyStatus(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (info.fileSize > 0 && info.downloadedSize < info.fileSize) {
                throw new IOException("connection closed at " + info.downloadedSize + " of "
                        + info.fileSize + " bytes for " + info.getUrl());
            }
            info.fileSize = info.downloadedSize;
            setStatus(info, 5);
        } finally {
            conn.disconnect();
        }
    }

    private static void setStatus(DownloadFileInfo info, int status) {
        if (info.cancelled) {
            return;
        }
        info.status = status;
        notifyStatus(info);
    }

    // Hands a copy of info to the listeners on the main thread, unless by then info was deleted
    // or replaced by a newer download of the same url.
    private static void notifyStatus(final DownloadFileInfo info) {
        final DownloadFileInfo snapshot = info.copy();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FileDownloader.class) {
                    if (infos.get(info.getUrl()) != info) {
                        return;
                    }
                }
                for (OnFileDownloadStatusListener listener : listeners) {
                    listener.onFileDownloadStatusChanged(snapshot);
                }
            }
        });
    }
}
