/*
 * Configuration screen an app widget host opens when a date-tithi widget is placed. onCreate reads
 * the widget id from the launching intent and finishes at once if no id is given. Otherwise it
 * pre-fills the text field with the text saved for that id, or with a default string. The add
 * button calls addWidget, which saves the text, draws the widget and returns the id with
 * RESULT_OK.
 */
package app.lanvomex.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import kananda.sanatan.lanvomex.activity.DateTithiWidgetProvider;
import kannada.sanatan.panchang.R;

public final class DateTithiWidgetConfigureActivity extends BaseActivity {
    public int appWidgetId;
    public EditText appWidgetText;
    /**
     * Same value as AppWidgetManager.INVALID_APPWIDGET_ID, which is 0.
     */
    public static final int INVALID_WIDGET_ID = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The result stays cancelled here, so backing out does not add the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.date_tithi_widget_configure);
        this.appWidgetText = findViewById(R.id.appwidget_text);
        findViewById(R.id.add_button).setOnClickListener(v -> addWidget());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, INVALID_WIDGET_ID);
        }
        if (this.appWidgetId == INVALID_WIDGET_ID) {
            finish();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(DateTithiWidgetProvider.PREFS_NAME, MODE_PRIVATE);
        // Each widget's text is stored under PREF_PREFIX_KEY followed by its id, e.g. id 12 uses
        // PREF_PREFIX_KEY plus "12".
        String text = sharedPreferences.getString(DateTithiWidgetProvider.PREF_PREFIX_KEY + this.appWidgetId, null);
        if (text != null) {
            this.appWidgetText.setText(text);
        } else {
            this.appWidgetText.setText(getString(R.string.appwidget_text));
        }
    }

    /**
     * Saves the text for this widget, draws the widget, then reports it added.
     */
    public final void addWidget() {
        getSharedPreferences(DateTithiWidgetProvider.PREFS_NAME, MODE_PRIVATE).edit()
                .putString(DateTithiWidgetProvider.PREF_PREFIX_KEY + this.appWidgetId, this.appWidgetText.getText().toString()).apply();
        DateTithiWidgetProvider.updateAppWidget(this, AppWidgetManager.getInstance(this), this.appWidgetId);
        Intent resultValue = new Intent();
        // The host needs the widget id back in the result to keep the widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
