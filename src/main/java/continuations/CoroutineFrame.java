/*
 * Base frame for Kotlin suspend functions that keeps the coroutine context and the intercepted
 * continuation. The one-argument constructor takes the context from the completion, or null when
 * there is none. getContext refuses a null context. releaseIntercepted hands a wrapped
 * continuation back to the context's ContinuationInterceptor.
 */
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineFrame extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public transient Continuation<Object> intercepted;
    public final CoroutineContext context;

    public CoroutineFrame(Continuation<Object> continuationNotNull) {
        this(continuationNotNull, continuationNotNull != null ? continuationNotNull.getContext() : null);
    }

    public CoroutineFrame(Continuation<Object> continuationNotNull, CoroutineContext coroutineContext) {
        super(continuationNotNull);
        this.context = coroutineContext;
    }

    @Override // coroutines.Continuation
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this.context;
        // Intrinsics.checkNotNull throws a NullPointerException when the frame was built with no
        // context.
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    @Override // continuations.CoroutineBase
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // A frame that refers to itself was never wrapped by an interceptor, so there is nothing
        // to release.
        if (continuation != null && continuation != this) {
            CoroutineContext context = getContext();
            CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(continuation);
        }
        // The CompletedContinuation marker replaces the reference in every case, so the frame no
        // longer holds the wrapped continuation.
        this.intercepted = kotlin.coroutines.jvm.internal.CompletedContinuation.INSTANCE;
    }
}
