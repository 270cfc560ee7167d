/*
 * Callback that receives session data along with a coroutine continuation.
 */
package app.session;

public interface SessionEventHandler {
    Object invoke(SessionData data, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
