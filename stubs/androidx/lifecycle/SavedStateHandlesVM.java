// Stand-in for lifecycle 2.5's internal SavedStateHandlesVM (absent from 2.3.1).
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateHandlesVM extends ViewModel {
    public final Map<String, SavedStateHandle> handles = new LinkedHashMap<>();
}
