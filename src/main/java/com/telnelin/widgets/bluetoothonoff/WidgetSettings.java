/*
 * Serves as the widget's configuration screen, editing the label flag and label text that
 * Bluetooth reads from the same preferences file. The checkbox saves its flag at once and enables
 * or disables the text field and Clear button. OK saves both values, redraws every widget instance
 * and returns the widget id with RESULT_OK.
 */
package com.telnelin.widgets.bluetoothonoff;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class WidgetSettings extends Activity {
	private int mAppWidgetId;
	private SharedPreferences settings;
	private CheckBox cbLabel;
	private EditText etLabel;
	private Button bClear;

	public static final String SHOW_LABEL = "show_label";
	public static final String LABEL_TEXT = "label_text";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_settings);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// mAppWidgetId starts at 0, the value of INVALID_APPWIDGET_ID, so a launch without
			// extras also reaches finish.
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish only schedules closing; the rest of onCreate still runs.
			finish();
		}

		TextView tvLinks = findViewById(R.id.tvLinks);
		tvLinks.setMovementMethod(LinkMovementMethod.getInstance());

		findViewById(R.id.btnOk).setOnClickListener(listener);

		settings = getSharedPreferences(Bluetooth.SETTINGS, MODE_PRIVATE);

		cbLabel = findViewById(R.id.cbLabel);
		cbLabel.setChecked(settings.getBoolean(SHOW_LABEL, true));
		cbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// bClear and etLabel are assigned later in onCreate, but this callback fires only
				// on user taps after onCreate returns.
				saveSettings(SHOW_LABEL, isChecked);
				etLabel.setEnabled(isChecked);
				bClear.setEnabled(isChecked);
				// Input type is switched too, so a disabled field takes no typing
				if (isChecked) {
					etLabel.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					etLabel.setInputType(InputType.TYPE_NULL);
				}
			}

		});

		bClear = findViewById(R.id.bClear);
		bClear.setOnClickListener(listener);
		bClear.setEnabled(cbLabel.isChecked());

		etLabel = findViewById(R.id.etLabel);
		String defaultLabel = getString(R.string.label_text);
		// The field starts from the stored text, or the default label when nothing is stored.
		etLabel.setText(settings.getString(LABEL_TEXT, defaultLabel));
		if (!cbLabel.isChecked()) {
			etLabel.setEnabled(false);
			etLabel.setInputType(InputType.TYPE_NULL);
		}
	}

	private void saveSettings(String settingsName, boolean state) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingsName, state);
		// commit writes synchronously, so the flag is stored before the widget next reads it.
		editor.commit();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOk:
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(SHOW_LABEL, cbLabel.isChecked());
				editor.putString(LABEL_TEXT, etLabel.getText().toString());
				editor.commit();
				
				// Redraws the widget with the new label through the no-action path, so Bluetooth
				// is not toggled.
				Bluetooth.updateWidgetState(WidgetSettings.this, "", null);

				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						mAppWidgetId);
				// RESULT_OK with the widget id tells the host the configuration succeeded, so the
				// host keeps the widget.
				setResult(RESULT_OK, resultValue);
				finish();
				break;
			case R.id.bClear:
				// An empty field is saved as is on OK, and the widget then shows the default
				// label.
				etLabel.setText("");
				break;
			}
		}
	};

}
