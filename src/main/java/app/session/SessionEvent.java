/*
 * Immutable value that joins session data and application info under an event type. The
 * constructor always sets that type to SESSION_START. Equality, hashing and toString cover all
 * three fields.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionEvent {
  @NotNull
  public final EventType eventType;

  @NotNull
  public final SessionInfo sessionData;

  @NotNull
  public final ApplicationInfo applicationInfo;

  public SessionEvent(@NotNull SessionInfo sessionData, @NotNull ApplicationInfo applicationInfo) {
      // No parameter chooses the type, so events built here differ only by sessionData and
      // applicationInfo.
      EventType eventType = EventType.SESSION_START;
      this.eventType = eventType;
      this.sessionData = sessionData;
      this.applicationInfo = applicationInfo;
  }

  @Override
  public final boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof SessionEvent)) return false;

      SessionEvent otherEvent = (SessionEvent) other;
      if (this.eventType != otherEvent.eventType) return false;
      if (!Intrinsics.areEqual(this.sessionData, otherEvent.sessionData)) return false;
      return Intrinsics.areEqual(this.applicationInfo, otherEvent.applicationInfo);
  }

  @Override
  public final int hashCode() {
      // Combines fields with multiplier 31 in the same order equals compares them, so equal events
      // hash alike.
      int result = this.eventType.hashCode();
      result = 31 * result + this.sessionData.hashCode();
      result = 31 * result + this.applicationInfo.hashCode();
      return result;
  }

  @Override
  @NotNull
  public final String toString() {
      return "SessionEvent(eventType=" + this.eventType + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
  }
}
