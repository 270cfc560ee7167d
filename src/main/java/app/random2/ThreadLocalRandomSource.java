package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import la.h_2;
import app.random.a_2;
import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomSource extends a_2 {
  @Override
  @NotNull
  public final Random b() {
      Random random;
      // Each call returns the calling thread's own generator, so don't hand the result to another
      // thread.
      ThreadLocalRandom current = ThreadLocalRandom.current();
      h_2.d(current, "current()");
      random = current;

      return random;
  }
}
