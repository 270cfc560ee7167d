/*
 * Abstract Parcelable whose static CREATOR stays null until some code assigns it.
 */
package app.measurement;

import android.os.Parcelable;

public abstract class ConditionalPropertyParcel implements Parcelable {
    public static Parcelable.Creator<ConditionalPropertyParcel> CREATOR;
}
