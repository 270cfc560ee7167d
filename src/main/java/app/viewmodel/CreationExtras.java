/*
 * Wraps a mutable insertion-ordered map. Empty.INSTANCE is one shared instance whose map starts
 * empty.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
  public final Map<Object, Object> map = new LinkedHashMap<>();

  public static final class Empty extends CreationExtras {
    public static final Empty INSTANCE = new Empty();
  }
}
