/*
 * Builds a map from the bundled defaults XML in one pull-parser pass, and every value it stores is
 * a String. The name of the open tag decides whether a text event fills the pending key or the
 * pending value. Each closing entry tag stores the pair and clears both. For
 * <entry><key>a</key><value>1</value></entry> the map gets a mapped to "1".
 */
package app.measurement;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

import kannada.sanatan.panchang.R;

/**
 * The in-app Remote Config defaults, read from res/xml/remote_config_defaults.xml, which has the
 * form {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
 */
public final class RemoteConfigDefaults {
    public static HashMap<String, Object> read(Context context) {
        HashMap<String, Object> defaults = new HashMap<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    // An entry is kept only when it had both a key and a value.
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            // A repeated key overwrites the earlier value, so the last entry with
                            // that key wins.
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    // Cleared at every end tag, so whitespace text between tags, such as the
                    // newline after </key>, is not read as a key or value.
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("RemoteConfigDefaults", "Encountered an error while parsing the defaults XML file", e);
        }
        return defaults;
    }
}
