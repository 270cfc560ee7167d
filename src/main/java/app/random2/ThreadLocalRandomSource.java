package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import app.random.AbstractRandomSource;
import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomSource extends AbstractRandomSource {
  @Override
  @NotNull
  public final Random getRandom() {
      Random random;
      // Each call returns the calling thread's own generator, so don't hand the result to another
      // thread.
      ThreadLocalRandom current = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(current, "current()");
      random = current;

      return random;
  }
}
