/*
 * Abstract Parcelable with no members, which MeasurementService takes in encodeEvent and
 * sendEvent.
 */
package app.measurement;

import android.os.Parcelable;

public abstract class EventParcel implements Parcelable {
}
