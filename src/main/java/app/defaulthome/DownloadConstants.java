/*
 * Shared download settings: the directory name, the temporary-file suffix, the copy buffer size,
 * and connect and read timeouts in milliseconds.
 */
package app.defaulthome;

public class DownloadConstants {
    public static final String DOWNLOAD_DIR = "cdownload";
    public static final String TEMP_SUFFIX = "TEMP";
    public static final int CONNECT_TIMEOUT = 10000; //默认连接超时时间10s
    public static final int READ_TIMEOUT = 20000;  //默认读取超时时间20s
    public static final int BUFFER_SIZE = 2048;
}
