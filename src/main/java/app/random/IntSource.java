/*
 * Abstract int supplier. defaultSource forwards each nextInt to the static source built by
 * RandomSourceFactory, read at call time rather than captured.
 */
package app.random;

import java.io.Serializable;

public abstract class IntSource {
  public abstract int nextInt();

  public static final DelegatingIntSource defaultSource = new DelegatingIntSource();

  public static final IntSource source = new RandomSourceFactory().createRandomSource();

  public static final class DelegatingIntSource extends IntSource implements Serializable {
    @Override public final int nextInt() {
      return source.nextInt();
    }
  }
}
