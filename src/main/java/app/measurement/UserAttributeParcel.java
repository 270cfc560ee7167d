/*
 * Abstract Parcelable whose static CREATOR is null until some code assigns it.
 */
package app.measurement;

import android.os.Parcelable;

public abstract class UserAttributeParcel implements Parcelable {
    public static Parcelable.Creator<UserAttributeParcel> CREATOR;
}
