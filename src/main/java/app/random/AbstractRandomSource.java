package app.random;

import java.util.Random;

/**
 * An IntSource backed by a java.util.Random that subclasses supply.
 */
public abstract class AbstractRandomSource extends IntSource {
  public abstract Random getRandom();

  @Override public int nextInt() {
    return getRandom().nextInt();
  }
}
