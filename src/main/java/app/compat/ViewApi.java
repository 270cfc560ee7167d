package app.compat;

import android.text.Layout;
import android.widget.TextView;

/**
 * Calls that exist only on API 26 and later; callers check the SDK level first.
 */
public final class ViewApi {
    public static void configure(TextView textView) {
        textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
