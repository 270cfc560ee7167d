// Stand-in for lifecycle 2.5's SavedStateHandleSupport$savedStateHandlesVM$1$1 (R8: z_2$d), the { SavedStateHandlesVM() } initializer.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class z_2$d implements Function1<Object, SavedStateHandlesVM> {
    public static final z_2$d f = new z_2$d();

    @Override
    public SavedStateHandlesVM invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
