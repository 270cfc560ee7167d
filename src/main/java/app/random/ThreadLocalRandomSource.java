/*
 * Supplies the calling thread's ThreadLocalRandom as the Random, so threads draw from separate
 * generators without sharing one.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomSource extends AbstractRandomSource {
  @Override
  @NotNull
  public final Random getRandom() {
      ThreadLocalRandom current = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(current, "current()");
      return current;
  }
}
