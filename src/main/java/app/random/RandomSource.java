/*
 * Random source whose getRandom returns whatever its own RandomStorage instance holds.
 */
package app.random;

import java.util.Random;

public final class RandomSource extends AbstractRandomSource {
  public final RandomStorage storage = new RandomStorage();

  @Override public final Random getRandom() {
    return storage.get();
  }
}
