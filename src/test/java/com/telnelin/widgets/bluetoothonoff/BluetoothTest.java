/*
 * Drives the widget under Robolectric. The shadow Bluetooth adapter supplies the device state, and
 * the RemoteViews from Bluetooth.buildUpdate are applied to a real FrameLayout so that drawables,
 * labels and click listeners can be inspected. Broadcasts go through the application and are
 * delivered by idling the main looper, while views() calls buildUpdate directly with a chosen
 * action and intent. The static helpers views, image and tapArmed are also used by the
 * configure-screen tests.
 */
package com.telnelin.widgets.bluetoothonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget's jobs, from broadcasts to the application and taps on the views that it pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * Action of the broadcast that the image tap sends back; building an update for it toggles
	 * Bluetooth, as tapOnImageTogglesBluetooth expects.
	 */
	static final String UPDATE = "com.telnelin.bluetoothonoff.UPDATE";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test sets the device state that the widget reads on the shadow of this default adapter.
	 */
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/** Applies what updateWidgetState pushes for this action and intent. */
	static View views(String action, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// An empty action with a null intent makes the widget read the adapter's current state
		// rather than an intent extra, as the test at the end of the file checks for
		// BluetoothDevice5.
		return Bluetooth.buildUpdate(app, action, intent).apply(app, new FrameLayout(app));
	}

	static int image(View views) {
		ImageView ivWidget = views.findViewById(R.id.ivWidget);
		// The shadow records which resource id built the drawable, so it can be compared with
		// R.drawable values.
		return shadowOf(ivWidget.getDrawable()).getCreatedFromResId();
	}

	static boolean tapArmed(View views) {
		// Applying a RemoteViews pending-intent click installs a listener, so this reports whether
		// the tap action was set on the image.
		return views.findViewById(R.id.ivWidget).hasOnClickListeners();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, and idling it delivers the broadcast before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addingWidgetShowsStateAndLabelOpensSettings() {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 });
		// Checks that the manifest routes widget updates to the Bluetooth receiver.
		assertEquals(Bluetooth.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		broadcast(update);

		View views = views("", null);
		assertEquals(R.drawable.off, image(views));
		assertTrue(tapArmed(views));
		assertEquals("Bluetooth", ((TextView) views.findViewById(R.id.tvText)).getText().toString());
		// The label area opens the system Bluetooth settings screen.
		views.findViewById(R.id.Settings).performClick();
		assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		views = views("", null);
		assertEquals(R.drawable.on, image(views));
		assertTrue(tapArmed(views));
	}

	@Test
	public void tapOnImageTogglesBluetooth() {
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		// The click fires the tap's pending intent, and idling lets the receiver handle it, which
		// turns the off adapter on.
		views("", null).findViewById(R.id.ivWidget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adapter.isEnabled());

		// What the tap's broadcast pushes: the toggle is done and not re-armed.
		View views = views(UPDATE, new Intent(UPDATE));
		// Building for UPDATE toggles again, so the adapter that the tap turned on is now off.
		assertFalse(adapter.isEnabled());
		assertEquals(R.drawable.on_off, image(views));
		assertFalse(tapArmed(views));
	}

	@Test
	public void stateBroadcastRedrawsWidget() {
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		// Both the current and the legacy state-change actions must reach the receiver without
		// error; their views are not checked here.
		broadcast(new Intent(BluetoothDevice5.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
		broadcast(new Intent(BluetoothDevice3.ACTION_STATE_CHANGED)
				.putExtra("android.bluetooth.intent.BLUETOOTH_STATE", 2));

		// Each row holds a state extra, the drawable expected for it and 1 when the tap should be
		// armed; the transitional states and STATE_BLE_ON leave the tap unarmed.
		int[][] stateImageArmed = {
				{ BluetoothAdapter.STATE_TURNING_ON, R.drawable.on_off, 0 },
				{ BluetoothAdapter.STATE_TURNING_OFF, R.drawable.on_off, 0 },
				{ BluetoothAdapter.STATE_ON, R.drawable.on, 1 },
				{ BluetoothAdapter.STATE_OFF, R.drawable.off, 1 },
				{ BluetoothAdapter.STATE_BLE_ON, R.drawable.unknown_state, 0 } };
		for (int[] row : stateImageArmed) {
			Intent changed = new Intent(BluetoothDevice5.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, row[0]);
			View views = views(BluetoothDevice5.ACTION_STATE_CHANGED, changed);
			assertEquals("state " + row[0], row[1], image(views));
			assertEquals("state " + row[0], row[2] == 1, tapArmed(views));
		}
		// Redrawing from these state broadcasts does not toggle, so the adapter stays off.
		assertFalse(adapter.isEnabled());
	}

	@Test
	public void removingWidgetIsHandled() {
		// Only checks that the delete broadcast is received without throwing.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(app, Bluetooth.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
	}

	@Test
	public void deviceStateReadsAdapterUnlessIntentHasExtras() {
		shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_OFF);
		// STATE_TURNING_OFF maps to 3 both with no intent and with an intent that has no extras,
		// since both fall back to the adapter.
		assertEquals(3, new BluetoothDevice5(app, null).getState());
		assertEquals(3, new BluetoothDevice5(app, new Intent(UPDATE)).getState());
		// Extras without EXTRA_STATE read as off.
		assertEquals(0, new BluetoothDevice5(app, new Intent(UPDATE).putExtra("other", 1)).getState());
	}
}
