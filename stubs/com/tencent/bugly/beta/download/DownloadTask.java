/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadTask (Tencent Bugly SDK, not served here).
 * Called members: getStatus, getSaveFile, getMD5, getTotalLength, getSavedLength; start and pause
 * are Beta's. It really downloads its URL (file://, or http(s):// through java.net, resuming a
 * paused download with a Range request) on a background thread into the save file.
 */
package com.tencent.bugly.beta.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The download of one package. Status: 0 not started, 2 downloading, 3 paused, 1 done, 5 failed
 * (4, deleted, is never reached here).
 */
public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 5;

    private static final int TIMEOUT_MS = 15000;
    /** Progress is reported at most this often. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String url;
    private final File saveFile;
    private final String md5;
    private final long expectedLength;
    private final DownloadListener listener;
    /** One worker per task, so a resumed run starts only after the paused one has let go. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "bugly-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile int status = INIT;
    private volatile long savedLength;
    private volatile long totalLength;
    /** Each start or pause takes a new number; a run stops when its number is no longer current. */
    private volatile int runId;

    /**
     * @param expectedLength size announced with the version, used when the source gives none
     * @param listener told of progress, pause, completion and failure, on the worker thread
     */
    public DownloadTask(String url, File saveFile, String md5, long expectedLength,
                        DownloadListener listener) {
        this.url = url;
        this.saveFile = saveFile;
        this.md5 = md5;
        this.expectedLength = expectedLength;
        this.totalLength = expectedLength;
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    /** The MD5 the package was published with, to check the saved file against. */
    public String getMD5() {
        return md5;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getSavedLength() {
        return savedLength;
    }

    /** Starts, or resumes after a pause or failure; does nothing while downloading or done. */
    public synchronized void start() {
        if (status == DOWNLOADING || status == COMPLETE) {
            return;
        }
        final boolean resume = status == PAUSED || status == FAILED;
        final int id = ++runId;
        status = DOWNLOADING;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(id, resume);
            }
        });
    }

    /** Pauses a running download; what is saved so far is kept for the resume. */
    public synchronized void pause() {
        if (status != DOWNLOADING) {
            return;
        }
        runId++;
        status = PAUSED;
        listener.onReceive(this);
    }

    private void download(int id, boolean resume) {
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            fail(id, -1, "cannot create " + dir);
            return;
        }
        long offset = resume && saveFile.isFile() ? saveFile.length() : 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sends the whole file: start again from the beginning.
                    offset = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    fail(id, code, "HTTP " + code + " for " + url);
                    return;
                }
            }
            in = connection.getInputStream();
            long length = connection.getContentLengthLong();
            if (connection instanceof HttpURLConnection) {
                // A partial answer's length is what remains after the offset.
                totalLength = length >= 0 ? offset + length : expectedLength;
            } else {
                totalLength = length >= 0 ? length : expectedLength;
                skipFully(in, offset);
            }
            out = new FileOutputStream(saveFile, offset > 0);
            savedLength = offset;
            listener.onReceive(this);
            byte[] buffer = new byte[8192];
            long lastReport = System.currentTimeMillis();
            int n;
            while (id == runId && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                savedLength += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    listener.onReceive(this);
                }
            }
            out.close();
            out = null;
            synchronized (this) {
                // Paused (or started again) meanwhile: that call has set the status.
                if (id != runId) {
                    return;
                }
                totalLength = savedLength;
                status = COMPLETE;
            }
            listener.onCompleted(this);
        } catch (IOException e) {
            fail(id, -1, e.toString());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private void fail(int id, int code, String message) {
        synchronized (this) {
            if (id != runId) {
                return;
            }
            status = FAILED;
        }
        listener.onFailed(this, code, message);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("source shorter than the saved part");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }
}
