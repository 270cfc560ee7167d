package app.random;

import java.util.Random;

/**
 * Gives each thread its own Random, made on first use.
 */
final class RandomStorage extends ThreadLocal<Random> {
  @Override protected Random initialValue() {
    return new Random();
  }
}
