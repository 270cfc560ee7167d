/*
 * Declares fifteen calls that take this package's parcel types and return nothing, a byte array, a
 * String or lists of parcels. It holds no code, so call order and shared state depend on each
 * implementing class.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;

public interface MeasurementService {
    void setDefaultEventParameters(Bundle bundle, AppMetadataParcel app);
    byte[] encodeEvent(EventParcel event, String str);
    /**
     * Differs from getUserAttributes by taking a third String in place of an AppMetadataParcel.
     */
    List<UserAttributeParcel> getUserAttributesForApp(String str, String str2, String str3, boolean z);
    void refreshAppState(AppMetadataParcel app);
    void notifyAppLaunch(AppMetadataParcel app);
    void setCurrentScreen(long j, String str, String str2, String str3);
    String getAppInstanceId(AppMetadataParcel app);
    void sendEvent(EventParcel event, AppMetadataParcel app);
    List<ConditionalPropertyParcel> getConditionalPropertiesForApp(String str, String str2, String str3);
    List<ConditionalPropertyParcel> getConditionalProperties(String str, String str2, AppMetadataParcel app);
    void setConditionalProperty(ConditionalPropertyParcel property, AppMetadataParcel app);
    void setUserAttribute(UserAttributeParcel attribute, AppMetadataParcel app);
    void resetAppData(AppMetadataParcel app);
    void updateConsent(AppMetadataParcel app);
    List<UserAttributeParcel> getUserAttributes(String str, String str2, boolean z, AppMetadataParcel app);
}
