/*
 * Replaces Glide's default disk cache with one in a "glide" folder inside the app's internal cache
 * directory, capped at 250 MB.
 */
package lanvomex.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 250 × 1024 × 1024 = 262144000 bytes.
        int cacheSize250MegaBytes = 262144000;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,"glide",cacheSize250MegaBytes));
    }
}
