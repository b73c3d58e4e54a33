/*
 * Byte caps used by the Glide module: 15 MiB for memory caches and 100 MiB for the disk cache.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.image;

public class CacheSizeConfig {
    // 最大内存加载大小
    public static final int MAX_MEMORY_CACHE_BYTES = 15 * 1024 * 1024;
    // 最大硬盘加载大小
    public static final int MAX_DISK_CACHE_BYTES = 100 * 1024 * 1024;
}
