package com.obvinor.mimikkoui.ui_toolkit_library.image;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;

import app.defaulthome.BaseGlideModule;
import app.defaulthome.DiskLruCacheFactory;
import app.defaulthome.InternalCacheDiskCacheFactory;
import app.defaulthome.LruBitmapPool;
import app.defaulthome.LruResourceCache;
import app.defaulthome.MemorySizeCalculator;

/**
 * Configure cache path and cache sizes
 */
public class ObvinorGlideModule extends BaseGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide's own sizes for this device. They are replaced only when they exceed the cap, so
        // smaller defaults stay.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        if (defaultMemoryCacheSize > CacheSizeConfig.MAX_MEMORY_CACHE_BYTES) {
            builder.setMemoryCache(new LruResourceCache(CacheSizeConfig.MAX_MEMORY_CACHE_BYTES));
        }

        if (defaultBitmapPoolSize > CacheSizeConfig.MAX_MEMORY_CACHE_BYTES) {
            builder.setBitmapPool(new LruBitmapPool(CacheSizeConfig.MAX_MEMORY_CACHE_BYTES));
        }

        // Each setDiskCache call replaces the previous factory, so the branch below decides the
        // disk cache that is used.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "obvinor/temp", CacheSizeConfig.MAX_DISK_CACHE_BYTES));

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
     * Glide does not scan the manifest for modules, so only annotated modules apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
