/*
 * Value object for one session: its id, the first session's id, an index, an event timestamp, a
 * data collection status and an installation id. All fields are final except the installation id,
 * which starts empty and can be reassigned. Equality, hashing and toString cover every field,
 * including that mutable one.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionInfo {
  @NotNull
  public final String sessionId;

  @NotNull
  public final String firstSessionId;
  public final int sessionIndex;
  public final long eventTimestampUs;

  @NotNull
  public final DataCollectionStatus dataCollectionStatus;

  /**
   * Because equals and hashCode read this field, reassigning it changes the object's hash; an
   * instance already held as a key in a hash-based collection would then no longer be found there.
   */
  @NotNull
  public String firebaseInstallationId;

  public SessionInfo(@NotNull String sessionId, @NotNull String firstSessionId, int sessionIndex, long eventTimestampUs, @NotNull DataCollectionStatus dataCollectionStatus) {
      // Only the two id strings are checked here, and a null one throws at once rather than
      // failing later.
      Intrinsics.checkNotNullParameter(sessionId, "sessionId");
      Intrinsics.checkNotNullParameter(firstSessionId, "firstSessionId");
      this.sessionId = sessionId;
      this.firstSessionId = firstSessionId;
      this.sessionIndex = sessionIndex;
      this.eventTimestampUs = eventTimestampUs;
      this.dataCollectionStatus = dataCollectionStatus;
      this.firebaseInstallationId = "";
  }

  @Override
  public final boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof SessionInfo)) return false;

      SessionInfo otherInfo = (SessionInfo) other;
      if (!Intrinsics.areEqual(this.sessionId, otherInfo.sessionId)) return false;
      if (!Intrinsics.areEqual(this.firstSessionId, otherInfo.firstSessionId)) return false;
      if (this.sessionIndex != otherInfo.sessionIndex) return false;
      if (this.eventTimestampUs != otherInfo.eventTimestampUs) return false;
      if (!Intrinsics.areEqual(this.dataCollectionStatus, otherInfo.dataCollectionStatus)) return false;
      // Two instances with matching session fields still differ if only one has had its
      // installation id set.
      return Intrinsics.areEqual(this.firebaseInstallationId, otherInfo.firebaseInstallationId);
  }

  @Override
  public final int hashCode() {
      int result = this.sessionId.hashCode();
      result = 31 * result + this.firstSessionId.hashCode();
      result = 31 * result + this.sessionIndex;
      // Long.hashCode folds the high and low 32 bits together, so both halves of the timestamp
      // affect the hash.
      result = 31 * result + Long.hashCode(this.eventTimestampUs);
      result = 31 * result + this.dataCollectionStatus.hashCode();
      result = 31 * result + this.firebaseInstallationId.hashCode();
      return result;
  }

  @Override
  @NotNull
  public final String toString() {
      return "SessionInfo(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", eventTimestampUs=" + this.eventTimestampUs + ", dataCollectionStatus=" + this.dataCollectionStatus + ", firebaseInstallationId=" + this.firebaseInstallationId + ')';
  }
}
