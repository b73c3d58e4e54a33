/*
 * Fluent description of one download. create() gives an empty task, and each setter stores its
 * value and returns the same instance so calls can chain. Nothing is validated, so url, savePath,
 * fileName and both configs stay null until set, and readers must handle that.
 */
package app.defaulthome;

public class DownloadTask2 {
    private String savePath;
    private String fileName;
    private String url;
    private ThreadPoolConfig poolConfig;
    private TimeoutConfig timeoutConfig;

    /**
     * Private, so instances come only from create().
     */
    private DownloadTask2() {
    }

    public static DownloadTask2 create() {
        return new DownloadTask2();
    }

    public String getUrl() {
        return url;
    }

    public DownloadTask2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadTask2 setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadTask2 setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ThreadPoolConfig getPoolConfig() {
        return poolConfig;
    }

    public DownloadTask2 setPoolConfig(ThreadPoolConfig poolConfig) {
        this.poolConfig = poolConfig;
        return this;
    }

    public TimeoutConfig getTimeoutConfig() {
        return timeoutConfig;
    }

    public DownloadTask2 setTimeoutConfig(TimeoutConfig timeoutConfig) {
        this.timeoutConfig = timeoutConfig;
        return this;
    }
}
