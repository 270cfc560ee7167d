/*
 * Makes a session id from a random UUID. The constructor sets UUID::randomUUID as the factory,
 * builds sessionId once, sets sessionIndex to -1 and leaves currentSession null. generateSessionId
 * removes every dash and lower-cases with Locale.ROOT, so a standard 36-character UUID string
 * becomes 32 characters.
 */
package app.session;

import app.measurement.TimeProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.UUID;

public final class SessionIdGenerator {
  @NotNull
  public final Function0<UUID> uuidFactory;
  public final boolean dataCollectionEnabled;
  @NotNull
  public final TimeProvider dataStore;
  @NotNull
  public final String sessionId;
  public int sessionIndex;

  @Nullable
  public SessionData currentSession;

  public SessionIdGenerator(boolean dataCollectionEnabled, @NotNull TimeProvider timeProvider) {
      Function0<UUID> uuidProvider = UUID::randomUUID;

      this.dataCollectionEnabled = dataCollectionEnabled;
      this.dataStore = timeProvider;
      this.uuidFactory = uuidProvider;
      // Must run after uuidFactory is assigned, because generateSessionId calls it; if the order
      // were swapped, invoke would hit a null field.
      this.sessionId = this.generateSessionId();
      this.sessionIndex = -1;
  }

  // Random UUID with all dashes removed, in lower case
  public final String generateSessionId() {
      String uuidString = this.uuidFactory.invoke().toString();
      Intrinsics.checkNotNullExpressionValue(uuidString, "uuidGenerator().toString()");
      int v = StringsKt.indexOf(uuidString, "-", 0, false);

      if (v >= 0) {
          // Capacity is the length minus one, since at least one dash exists here; for a
          // 36-character UUID that is 35.
          int length = uuidString.length() - 1 + 0;

          StringBuilder res;
          if (length < 0) {
              throw new OutOfMemoryError();
          }

          res = new StringBuilder(length);

          int v_1 = 0;
          // Each pass appends the text between the last cut and the next dash, then skips the
          // dash. For "ab-cd-ef", "ab" is appended, the next dash is found at 5, "cd" is appended,
          // the search returns -1, and the tail "ef" is added below, giving "abcdef".
          do {
              res = res.append(uuidString, v_1, v)
                       .append("");
              v_1 = v + 1;
              if (v >= uuidString.length()) {
                  break;
              }
              v = StringsKt.indexOf(uuidString, "-", v_1, false);
          } while(v > 0);

          uuidString = res.append(uuidString, v_1, uuidString.length())
                            .toString();
          Intrinsics.checkNotNullExpressionValue(uuidString, "stringBuilder.append(this, i, length).toString()");
      }

      // Locale.ROOT keeps case mapping the same on every device locale.
      String result = uuidString.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      return result;
  }
}
