/*
 * Default thread-pool sizing for downloads. The first four values match the field initializers in
 * ThreadPoolConfig, so changing one without the other makes them disagree.
 */
package app.defaulthome;

public class DownloadPoolDefaults {
    // 核心线程池大小
    public static final int CORE_POOL_SIZE = 4;
    // 最大线程数大小
    public static final int MAXIMUM_POOL_SIZE = 100;
    // 超时时长
    public static final int KEEP_ALIVE_TIME = 60;
    // 阻塞队列长度
    public static final int CAPACITY = 50;
    // 默认使用的线程池
    public static final String DEFAULT_THREAD_POOL_TYPE = "DEFAULT_CLASSIC_DOWNLOAD_SINGLE_THREAD_POOL_TYPE";
}
