/*
 * Supplies a value by first reading FlagRegistry.flags and then returning b() of the m8_2 obtained
 * from j8_2.f.a(); as a zx it calls n() on whatever ox it receives.
 */
package app.measurement;

import com.google.android.gms.internal.ads.ox;
import com.google.android.gms.internal.ads.zx;
import com.google.android.gms.internal.measurement.m8_2;

import java.util.List;

public final class ConfigSnapshotProvider implements ValueSupplier, zx {

    public static final ConfigSnapshotProvider INSTANCE = new ConfigSnapshotProvider();
    public static final ConfigSnapshotProvider LEGACY_INSTANCE = new ConfigSnapshotProvider();



    @Override
    public Object get() {
        // Touching this static field forces FlagRegistry's class initialization before the lookup
        // below.
        List list = FlagRegistry.flags;
        return ((m8_2) com.google.android.gms.internal.measurement.j8_2.f.a()).b();
    }

    @Override
    public void e(Object obj) {
        ((ox) obj).n();
    }
}
