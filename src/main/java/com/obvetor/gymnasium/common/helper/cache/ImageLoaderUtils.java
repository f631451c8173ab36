/*
 * Builds the Universal Image Loader configuration from a Context. It sets default display options
 * that cache in memory and on disk, an LRU memory cache sized to one eighth of the heap, LIFO task
 * order and a lowered thread priority. A disk cache folder is set here only when
 * ImageCacheManager.getCacheDir() returns a folder, so the order of setup calls decides whether
 * images are cached there.
 */
package com.obvetor.gymnasium.common.helper.cache;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ImageLoaderUtils {

    /**
     * Configuration for the app's ImageLoader: images are kept in memory (an eighth of the heap)
     * and on disk in ImageCacheManager's folder when it has been set up.
     */
    public static ImageLoaderConfiguration getImageLoaderConfig(Context context) {
        // These become the defaults for every display call that passes no options of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Priority is 5 - 2 = 3. With a 256 MB heap the memory cache gets 33554432 bytes (32 MB).
        // LIFO loads the most recent request first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options);
        // Null when ImageCacheManager.init has not run yet.
        File dir = ImageCacheManager.getCacheDir();
        if (dir != null) {
            // The MD5 name generator turns each image URI into a fixed file name;
            // UnlimitedDiscCache puts no size cap on the folder.
            builder.discCache(new UnlimitedDiscCache(dir, new Md5FileNameGenerator()));
        }
        return builder.build();
    }
}
