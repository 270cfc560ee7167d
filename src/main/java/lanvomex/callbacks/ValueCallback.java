/*
 * Declares a callback type that is both a Kotlin callable and a function returning R.
 */
package lanvomex.callbacks;

import kotlin.Function;

public interface ValueCallback<R> extends kotlin.reflect.KCallable<R>, Function<R> {
}
