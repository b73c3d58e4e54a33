/*
 * Sets Glide's memory cache, bitmap pool and disk cache when the app's Glide instance is built.
 * The memory cache and bitmap pool are capped at the memory limit only when the defaults Glide
 * computes for the device are larger. The disk cache is limited to 100 MiB and goes under external
 * storage when it is mounted, otherwise under the app's internal cache directory.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.image;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Configure cache path and cache sizes
 */
@GlideModule
public class ObvinorGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The calculator derives default sizes from the device's memory class and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // Replaces the default only when it is larger. For example, a computed 24 MiB becomes 15
        // MiB (15,728,640 bytes), while a computed 10 MiB is left to Glide's own default.
        if (defaultMemoryCacheSize > CacheSizeConfig.MAX_MEMORY_CACHE_BYTES) {
            builder.setMemoryCache(new LruResourceCache(CacheSizeConfig.MAX_MEMORY_CACHE_BYTES));
        }

        // The bitmap pool is held to the same 15 MiB ceiling as the memory cache, by the same
        // rule.
        if (defaultBitmapPoolSize > CacheSizeConfig.MAX_MEMORY_CACHE_BYTES) {
            builder.setBitmapPool(new LruBitmapPool(CacheSizeConfig.MAX_MEMORY_CACHE_BYTES));
        }

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "obvinor/temp", CacheSizeConfig.MAX_DISK_CACHE_BYTES));

        // Each setDiskCache call replaces the previous factory, so this branch decides the final
        // location, with both choices limited to 100 MiB.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Points to a "obvinor/temp" folder under the external storage root, used only while
            // that storage is mounted.
            String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/obvinor/temp";
            builder.setDiskCache(new DiskLruCacheFactory(downloadPath, CacheSizeConfig.MAX_DISK_CACHE_BYTES));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "obvinor/temp", CacheSizeConfig.MAX_DISK_CACHE_BYTES));
        }
    }

    /**
     * Glide does not scan the manifest for modules; this annotated module is the one applied.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
