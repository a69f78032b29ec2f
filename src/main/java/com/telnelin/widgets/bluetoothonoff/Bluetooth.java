/*
 * Drives a home-screen widget that shows the Bluetooth radio state and toggles it on tap. Every
 * update path ends in updateWidgetState: the system's onUpdate, a Bluetooth state broadcast, or
 * the widget's own UPDATE broadcast. updateWidgetState has buildUpdate pick a BluetoothManager for
 * the API level, read its state, choose an image and click intent, and push the views to every
 * instance of this provider. A tap sends UPDATE, which toggles the radio and shows the
 * transitional image; the next state-change broadcast then draws the final image. Label visibility
 * and text come from shared preferences written by WidgetSettings.
 */
package com.telnelin.widgets.bluetoothonoff;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class Bluetooth extends AppWidgetProvider {
	/**
	 * When false, log() drops every message, so none of the calls below reach logcat.
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = "TelnelinBluetooth";
	public static final String SETTINGS = "widget_settings";
	/**
	 * Broadcast action carried by the widget's click intent; buildUpdate treats it as a toggle
	 * request.
	 */
	private static final String UPDATE = "com.telnelin.bluetoothonoff.UPDATE";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// An empty action with no intent makes buildUpdate read the live adapter state and never
		// toggle; the id array is unused because the views go to every instance.
		updateWidgetState(context, "", null);

		log("onUpdate");
	}
		
	private static int getSDKVersion () {
		// Build.VERSION.SDK is a string, so it is parsed to an int to compare against
		// VERSION_CODES.
		return Integer.valueOf(Build.VERSION.SDK);
	}

	
	static void updateWidgetState(Context context, String action, Intent intent) {
        RemoteViews updateViews = buildUpdate(context, action, intent);
        if (updateViews != null) {
	        ComponentName thisWidget = new ComponentName(context, Bluetooth.class);
	        AppWidgetManager manager = AppWidgetManager.getInstance(context);
	        // Updating by ComponentName rather than by id applies the same views to every placed
	        // instance of this widget.
	        manager.updateAppWidget(thisWidget, updateViews);  
        }
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		log("onDeleted");
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		log("onDisabled");
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		log("onEnabled");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		log(action);
		
		// The deletion broadcast is unpacked here and forwarded to onDeleted only when it carries
		// a valid id.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} else if (BluetoothDevice3.ACTION_STATE_CHANGED.equals(action)) {
			log("System BluetoothChanged");
			// Both the older and newer state-change actions pass the intent along, so the chosen
			// BluetoothManager can read the new state from its extras.
			updateWidgetState(context, action , intent);
		} else if (action.equals(UPDATE)) {
			updateWidgetState(context, action , intent);
		} else if (BluetoothDevice5.ACTION_STATE_CHANGED.equals(action)) {
			log("System BluetoothChanged 2");
			updateWidgetState(context, action , intent);
		} else {
			// Any other action, including APPWIDGET_UPDATE, goes to the base class, which
			// dispatches to onUpdate and the other callbacks.
			super.onReceive(context, intent);
			log("onReceive");
		}
	}
	
	
    public static RemoteViews buildUpdate(Context context, String action, Intent intent) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		BluetoothManager bluetoothDevice;

		// ECLAIR is API 5, where BluetoothAdapter appeared; older platforms use the
		// reflection-based BluetoothDevice3.
		if (getSDKVersion() >= Build.VERSION_CODES.ECLAIR) {
			bluetoothDevice = new BluetoothDevice5(context, intent);
		} else {
			bluetoothDevice = new BluetoothDevice3(context, intent);
		}
		
    	Intent updateIntent = new Intent(UPDATE);
    	// The same action with request code 0 and flags 0 yields the same PendingIntent on every
    	// build.
    	PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
		
		// States are 0 off, 1 turning on, 2 on, 3 turning off; any other value keeps unknown_state
		// and sets no click intent.
		int state = bluetoothDevice.getState();
		int stateImage = R.drawable.unknown_state;
		
		switch (state) {
		case 0: // off
			log("Bluetooth disabled");
			// A tap while off toggles the radio and shows on_off without setting a click intent,
			// so further taps do nothing until a state broadcast rebuilds the views.
			if (action.equals(UPDATE)) {
				log("Bluetooth disabled: UPDATE");
				bluetoothDevice.updateBluetoothState();
				stateImage = R.drawable.on_off;
			} else {
				stateImage = R.drawable.off;
				updateViews.setOnClickPendingIntent(R.id.ivWidget, updatePendingIntent);
			}
			break;
		case 1: // turning on
		case 3: // turning off
			// Transitional states also get no click intent, so the radio cannot be toggled
			// mid-change.
			stateImage = R.drawable.on_off;
			break;
		case 2: // on
			log("Bluetooth enabled");
			if (action.equals(UPDATE)) {
				log("Bluetooth enabled: UPDATE");
				bluetoothDevice.updateBluetoothState();
				stateImage = R.drawable.on_off;
			} else {
				stateImage = R.drawable.on;
				updateViews.setOnClickPendingIntent(R.id.ivWidget, updatePendingIntent);
			}
			break;
		}
		
		updateSettingsButton(context, updateViews);
		
		updateViews.setImageViewResource(R.id.ivWidget, stateImage);
		return updateViews;
    }
   
    static void updateSettingsButton(Context context, RemoteViews updateViews) {
    	SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // The label counts as shown when the preference has never been written.
        boolean showLabel = settings.getBoolean(WidgetSettings.SHOW_LABEL, true);
        if (showLabel) {
        	Intent settingsIntent = new Intent();
	    	// CUPCAKE is API 3; newer platforms get the settings action, older ones target the
	    	// settings activity by class name.
	    	if (getSDKVersion() > Build.VERSION_CODES.CUPCAKE) {
	    		settingsIntent.setAction("android.settings.BLUETOOTH_SETTINGS");
	    	} else {
	    		settingsIntent.setClassName("com.android.settings","com.android.settings.bluetooth.BluetoothSettings");
	    	}
			PendingIntent pendingSettings = PendingIntent.getActivity(context, 0, settingsIntent, 0);	
			// The Settings view gets its click intent only while the label is shown.
			updateViews.setOnClickPendingIntent(R.id.Settings, pendingSettings);
			updateViews.setViewVisibility(R.id.tvText, View.VISIBLE);
			
			String defaultLabel = context.getString(R.string.label_text); 
			String labelText = settings.getString(WidgetSettings.LABEL_TEXT, defaultLabel);
			// A stored empty label, as left by the Clear button, falls back to the default: a
			// saved "" shows label_text.
			if (!labelText.equals("") ) {
				updateViews.setTextViewText(R.id.tvText, labelText);
			} else {
				updateViews.setTextViewText(R.id.tvText, defaultLabel);
			}
        } else {
        	updateViews.setViewVisibility(R.id.tvText, View.INVISIBLE);
        }
    }
    
    private static void log(String message) {
    	if (DEBUG) {
    		Log.d(TAG, message);
    	}
    }
}
