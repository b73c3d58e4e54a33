/*
 * Integer download states, in order: waiting (0), running (1) and done (2).
 */
package app.defaulthome;

public class DownloadStatus {
    // 就绪，等待下载
    public static final int STATUS_WAITING = 0;
    // 正在下载
    public static final int STATUS_RUNNING = 1;
    // 下载结束
    public static final int STATUS_DONE = 2;
}
