package app.session;

/**
 * Returns Object, so callers get no typed result through this interface.
 */
public interface SessionEventHandler {
    Object invoke(SessionData data, da.d_2<? super aa.h_2> continuation);
}
