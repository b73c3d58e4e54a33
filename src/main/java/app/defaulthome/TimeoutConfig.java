/*
 * Fluent holder of connect, read and write timeouts whose setters return the instance for
 * chaining. Unlike ThreadPoolConfig it has no field defaults, so every timeout is 0 until set.
 */
package app.defaulthome;

public class TimeoutConfig {
    // connect timeout
    private int connectTimeout;
    // read timeout
    private int readTimeout;
    // write timeout
    private int writeTimeout;

    /**
     * With no explicit constructor, the public default one also allows new TimeoutConfig() besides
     * this factory.
     */
    public static TimeoutConfig create() {
        return new TimeoutConfig();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public TimeoutConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public TimeoutConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public TimeoutConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }
}
