/*
 * Client-side binder stub for the remote interface named in the constructor. Each method writes
 * its arguments into the Parcel from Z() in a fixed order and passes it with a numeric code to t0
 * or p0. Methods with a result read it from the Parcel that p0 returns and recycle that Parcel
 * before returning. Argument order and codes must match what the service side reads, or calls will
 * misparse.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends com.google.android.gms.internal.measurement.a_2 implements MeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string is handed to the superclass and must equal the name the remote
        // service declares.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, AppMetadataParcel app) {
        // No reply is read, so only the request Parcel is built here.
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, bundle);
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 19);
    }

    @Override
    public final byte[] encodeEvent(EventParcel event, String str) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, event);
        data.writeString(str);
        // The array is created from the reply before recycling, so it stays usable once the reply
        // is returned to the pool.
        Parcel reply = p0(data, 9);
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final List<UserAttributeParcel> getUserAttributesForApp(String str, String str2, String str3, boolean z) {
        Parcel data = Z();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        ClassLoader loader = com.google.android.gms.internal.measurement.z_2.a;
        // The boolean is sent as an int, 1 for true and 0 for false.
        data.writeInt(z ? 1 : 0);
        Parcel reply = p0(data, 15);
        // The list is built through CREATOR while the reply is still valid, and only then is the
        // reply recycled.
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void refreshAppState(AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 20);
    }

    @Override
    public final void notifyAppLaunch(AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 4);
    }

    @Override
    public final void setCurrentScreen(long j, String str, String str2, String str3) {
        Parcel data = Z();
        // The long goes first, followed by the three strings, and the service must read them in
        // that order.
        data.writeLong(j);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        t0(data, 10);
    }

    @Override
    public final String getAppInstanceId(AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        Parcel reply = p0(data, 11);
        // Parcel.readString gives null if the service wrote a null string.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void sendEvent(EventParcel event, AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, event);
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 1);
    }

    @Override
    public final List<ConditionalPropertyParcel> getConditionalPropertiesForApp(String str, String str2, String str3) {
        Parcel data = Z();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        Parcel reply = p0(data, 17);
        // This has the same reply handling as getConditionalProperties, but it sends three strings
        // instead of app metadata.
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<ConditionalPropertyParcel> getConditionalProperties(String str, String str2, AppMetadataParcel app) {
        Parcel data = Z();
        data.writeString(str);
        data.writeString(str2);
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        // Unlike getUserAttributes, the metadata parcel here comes after the two strings, with no
        // flag between them.
        Parcel reply = p0(data, 16);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void setConditionalProperty(ConditionalPropertyParcel property, AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, property);
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 12);
    }

    @Override
    public final void setUserAttribute(UserAttributeParcel attribute, AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, attribute);
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 2);
    }

    @Override
    public final void resetAppData(AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 6);
    }

    @Override
    public final void updateConsent(AppMetadataParcel app) {
        Parcel data = Z();
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        t0(data, 18);
    }

    @Override
    public final List<UserAttributeParcel> getUserAttributes(String str, String str2, boolean z, AppMetadataParcel app) {
        Parcel data = Z();
        data.writeString(str);
        data.writeString(str2);
        ClassLoader loader = com.google.android.gms.internal.measurement.z_2.a;
        data.writeInt(z ? 1 : 0);
        // The app metadata is written after the flag int, so this order differs from
        // getUserAttributesForApp.
        com.google.android.gms.internal.measurement.z_2.c(data, app);
        Parcel reply = p0(data, 14);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }
}
