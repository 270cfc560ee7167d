/*
 * One shared raw List that is empty at class load and open to any caller.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.List;

public final class FlagRegistry {
    public static final List flags = new ArrayList();
}
