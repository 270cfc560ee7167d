/*
 * Abstract Parcelable with no members, taken as the app argument by most MeasurementService
 * methods.
 */
package app.measurement;

import android.os.Parcelable;

public abstract class AppMetadataParcel implements Parcelable {
}
