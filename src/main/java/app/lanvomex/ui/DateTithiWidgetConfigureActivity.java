package app.lanvomex.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import kannada.sanatan.panchang.R;

/**
 * Configuration screen for a date/tithi widget; shows the text saved for that widget, or the
 * default text.
 */
public final class DateTithiWidgetConfigureActivity extends BaseActivity {
    public int appWidgetId;
    public EditText appWidgetText;
    public static final int INVALID_WIDGET_ID = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The result stays 0 (cancelled) here, so backing out does not add the widget.
        setResult(0);
        setContentView(R.layout.date_tithi_widget_configure);
        this.appWidgetText = findViewById(R.id.appwidget_text);
        findViewById(R.id.add_button).setOnClickListener(null);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras and a missing id both leave appWidgetId at 0, which finishes the
            // screen.
            this.appWidgetId = extras.getInt("appWidgetId", INVALID_WIDGET_ID);
        }
        if (this.appWidgetId == INVALID_WIDGET_ID) {
            finish();
            return;
        }
        EditText editText = this.appWidgetText;
        int widgetId = this.appWidgetId;
        // Passing 0 opens the preferences in private mode.
        SharedPreferences sharedPreferences = getSharedPreferences("com.sanatan.panchang.activity.DateTithiWidget", INVALID_WIDGET_ID);
        // Text is stored per widget under "appwidget_<id>", e.g. "appwidget_12".
        String string = sharedPreferences.getString("appwidget_" + widgetId, null);
        if (string != null) {
            editText.setText(string);
        } else {
            editText.setText(getString(R.string.appwidget_text));
        }
    }
}
