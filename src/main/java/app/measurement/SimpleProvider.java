/*
 * A singleton ValueSupplier whose get() reads FlagRegistry.flags first and then returns a() of the
 * j7_2 obtained from k7_2.f.a().
 */
package app.measurement;

import java.util.List;

public final class SimpleProvider implements ValueSupplier {

    public static final SimpleProvider INSTANCE = new SimpleProvider();



    @Override
    public final Object get() {
        List list = FlagRegistry.flags;
        return ((com.google.android.gms.internal.measurement.j7_2) com.google.android.gms.internal.measurement.k7_2.f.a()).a();
    }

}
