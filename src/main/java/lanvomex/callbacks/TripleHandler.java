/*
 * Declares a callback type that is both a Kotlin property and a two-argument function, plus a
 * no-argument execute.
 */
package lanvomex.callbacks;

import kotlin.jvm.functions.Function2;

public interface TripleHandler<D, E, V> extends kotlin.reflect.KProperty<V>, Function2<D, E, V> {
    void execute();
}
