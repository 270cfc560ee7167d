/*
 * Chooses an IntSource by Android API level, which SdkVersion reads once by reflection when it is
 * first initialized. Levels 34 and above, or no readable level, get ThreadLocalRandomSource; lower
 * levels get RandomSource.
 */
package app.random;

import java.lang.reflect.Field;

import app.throwable.ThrowableHelper;

public class RandomSourceFactory extends ThrowableHelper {
    @Override
    public final IntSource createRandomSource() {
        Integer sdk = SdkVersion.sdkInt;
        // SDK level unknown (not running on Android) or at least 34
        if (sdk == null || sdk >= 34) {
            return new ThreadLocalRandomSource();
        }
        return new RandomSource();
    }

    public static final class SdkVersion {

        public static final Integer sdkInt;

        static {
            Integer value = null;
            try {
                Class cls = Class.forName("android.os.Build$VERSION");
                Field field = cls.getField("SDK_INT");
                Object raw = field.get(null);
                if (raw instanceof Integer) {
                    value = (Integer) raw;
                }
            } catch (Throwable e) {
                // No handling
            }
            // A failed lookup, a non-Integer value or a level of zero or below all leave sdkInt
            // null, and createRandomSource treats null like level 34 or above.
            sdkInt = value != null && value > 0 ? value : null;

        }

    }

}
