/*
 * Runs WidgetSettings the way a launcher does, with the configure action and widget id 5. It
 * checks what the screen writes to the preferences file named by Bluetooth.SETTINGS and what the
 * widget then shows through BluetoothTest.views. The checkbox and the label field edit SHOW_LABEL
 * and LABEL_TEXT, and OK returns the widget id with RESULT_OK and finishes. Robolectric gives each
 * test a fresh application, so preferences start empty unless a test writes them first.
 */
package com.telnelin.widgets.bluetoothonoff;

import static com.telnelin.widgets.bluetoothonoff.BluetoothTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The configure screen, started as the launcher starts it when a widget is added.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same file that the widget reads its label settings from, so tests can seed values and
	 * check what is saved.
	 */
	private final SharedPreferences settings = app.getSharedPreferences(Bluetooth.SETTINGS, Context.MODE_PRIVATE);

	private WidgetSettings start(Intent intent) {
		// setup() drives the activity through create, start and resume, so its views are ready for
		// clicks.
		return Robolectric.buildActivity(WidgetSettings.class, intent).setup().get();
	}

	private WidgetSettings configure() {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		// Confirms that the manifest resolves the configure action in this package to
		// WidgetSettings.
		assertEquals(WidgetSettings.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return start(intent);
	}

	private static String label() {
		// The label as the widget draws it from the saved settings.
		return ((TextView) views("", null).findViewById(R.id.tvText)).getText().toString();
	}

	@Test
	public void okSavesLabelAndReturnsWidgetId() {
		WidgetSettings activity = configure();
		// With empty preferences the label is shown and defaults to "Bluetooth".
		assertTrue(((CheckBox) activity.findViewById(R.id.cbLabel)).isChecked());
		EditText etLabel = activity.findViewById(R.id.etLabel);
		assertEquals("Bluetooth", etLabel.getText().toString());

		etLabel.setText("Radio");
		activity.findViewById(R.id.btnOk).performClick();
		assertEquals("Radio", settings.getString(WidgetSettings.LABEL_TEXT, null));
		assertEquals("Radio", label());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent hands widget id 5 back to the host.
		assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearedLabelFallsBackToDefault() {
		// Seeded before launch so that the screen preloads the saved label.
		settings.edit().putString(WidgetSettings.LABEL_TEXT, "Radio").commit();
		WidgetSettings activity = configure();
		EditText etLabel = activity.findViewById(R.id.etLabel);
		assertEquals("Radio", etLabel.getText().toString());

		activity.findViewById(R.id.bClear).performClick();
		assertEquals("", etLabel.getText().toString());
		activity.findViewById(R.id.btnOk).performClick();
		// An empty label saved with OK makes the widget fall back to "Bluetooth".
		assertEquals("Bluetooth", label());
	}

	@Test
	public void uncheckingSavesAtOnceAndHidesLabelUntilChecked() {
		WidgetSettings activity = configure();
		// The click unchecks the box; the preference changes before any OK press.
		activity.findViewById(R.id.cbLabel).performClick();
		assertFalse(settings.getBoolean(WidgetSettings.SHOW_LABEL, true));
		assertFalse(activity.findViewById(R.id.etLabel).isEnabled());
		assertFalse(activity.findViewById(R.id.bClear).isEnabled());

		activity.findViewById(R.id.btnOk).performClick();
		View hidden = views("", null);
		// The hidden label is INVISIBLE, not GONE, so it keeps its space in the layout.
		assertEquals(View.INVISIBLE, hidden.findViewById(R.id.tvText).getVisibility());

		// Checked again, the label shows once more on the layout that the host already holds.
		activity.findViewById(R.id.cbLabel).performClick();
		// Reapplying on the held view works only if the update sets visibility in both cases; this
		// passes without OK, so the recheck was also saved at once.
		Bluetooth.buildUpdate(app, "", null).reapply(app, hidden);
		assertEquals(View.VISIBLE, hidden.findViewById(R.id.tvText).getVisibility());
	}

	@Test
	public void noWidgetIdFinishes() {
		// Without EXTRA_APPWIDGET_ID the activity finishes at once.
		assertTrue(start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).isFinishing());
	}
}
