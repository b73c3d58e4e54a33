/*
 * Fluent, unvalidated thread-pool settings. create() starts from the field defaults (4 core
 * threads, 100 maximum, keep-alive 60, queue capacity 50), and each setter returns the same
 * instance for chaining. Nothing checks that the core size is at most the maximum or that values
 * are positive.
 */
package app.defaulthome;

public class ThreadPoolConfig {
    // 核心线程池大小
    private int corePoolSize = 4;
    // 最大线程数大小
    private int maximumPoolSize = 100;
    // 超时时长,非核心线程执行的线程空闲超过该时长会被销毁（not core thread's max lifetime）
    private int keepAliveTime = 60;
    // 阻塞队列容量大小
    private int capacity = 50;

    private ThreadPoolConfig() {
    }

    public static ThreadPoolConfig create() {
        return new ThreadPoolConfig();
    }

    /**
     * Sets the same three values the initializers already give, so the result equals create().
     * Capacity is not set here and stays 50.
     */
    public static ThreadPoolConfig createDefault() {
        return create()
                .setCorePoolSize(4)
                .setMaximumPoolSize(100)
                .setKeepAliveTime(60);
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public ThreadPoolConfig setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
        return this;
    }

    public int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public ThreadPoolConfig setMaximumPoolSize(int maximumPoolSize) {
        this.maximumPoolSize = maximumPoolSize;
        return this;
    }

    public int getKeepAliveTime() {
        return keepAliveTime;
    }

    public ThreadPoolConfig setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
        return this;
    }

    public int getCapacity() {
        return capacity;
    }

    public ThreadPoolConfig setCapacity(int capacity) {
        this.capacity = capacity;
        return this;
    }
}
