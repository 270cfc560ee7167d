/*
 * Calls Throwable.addSuppressed through reflection, using a Method looked up once when
 * SuppressedMethodHolder is first initialized; if that lookup found nothing, addSuppressed does
 * nothing. Any failure from the call is rethrown unchanged.
 */
package app.throwable;

import java.lang.reflect.Method;

import app.random.IntSource;

import app.random.RandomSource;

public class ThrowableHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method addSuppressedMethod = SuppressedMethodHolder.addSuppressedMethod;

            if (addSuppressedMethod != null) {
                // Method.invoke wraps an exception thrown by addSuppressed itself, such as when
                // the cause is passed as its own suppressed exception, in
                // InvocationTargetException, and rethrow passes on that wrapper.
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public IntSource createRandomSource() {
        return new RandomSource();
    }

    // Rethrows any throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable escapes
        // without being declared; the return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }

    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Method method = null; // Initialize method

            Method[] throwableMethods = Throwable.class.getMethods();

            for (Method m : throwableMethods) {
                if ("addSuppressed".equals(m.getName())) {
                    Class<?>[] params = m.getParameterTypes();

                    // Only a method with exactly one Throwable parameter is kept, and the first
                    // match ends the scan; with no match the field stays null.
                    Class<?> firstParam = (params.length == 1) ? params[0] : null;

                    if (Throwable.class.equals(firstParam)) {
                        method = m;
                        break;
                    }
                }
            }
            addSuppressedMethod = method;

            // Looks up getSuppressed; the result is not used
            boolean exists = false;

            for (Method m : throwableMethods) {
                if ("getSuppressed".equals(m.getName())) {
                    exists = true;
                    break;
                }
            }
        }
    }
}
