/*
 * Implements the widget's BluetoothManager for platforms before ECLAIR by reaching the system
 * "bluetooth" service through reflection. The constructor looks up enable, disable and isEnabled
 * on whatever object that service returns. Later calls invoke those methods and print and swallow
 * any exception. getState prefers the state carried by a state-change intent; otherwise isEnabled
 * gives only on (2) or off (0). A separate receiver, registered between resume and pause, tracks
 * the last broadcast state and the busy flag.
 */
package com.telnelin.widgets.bluetoothonoff;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Method;

public class BluetoothDevice3 extends BluetoothManager {
	
	public static final String ACTION_STATE_CHANGED = "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";

	private Object mDevice;
	
	protected OnChangeListener mOnChangeListener = null;
	
	private IntentFilter mIntentFilter;

	private final Context mContext;
	private Intent mIntent;

	private Method mEnable;
	private Method mDisable;
	private Method mIsEnabled;
	private boolean mIsBusy = false;
	private int state = 0;
	
	public BluetoothDevice3(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
		
		try {
			// If the service is null, the Method fields stay null, so each later invoke throws
			// inside its try and isEnabled reports false.
			mDevice = mContext.getSystemService("bluetooth");
			if (mDevice != null) {
				Class<?> bluetoothService = mDevice.getClass();
				mEnable = bluetoothService.getMethod("enable");
				mEnable.setAccessible(true);
				mDisable = bluetoothService.getMethod("disable");
				mDisable.setAccessible(true);
				mIsEnabled = bluetoothService.getMethod("isEnabled");
				mIsEnabled.setAccessible(true);
			}
			mIsBusy = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	private boolean enable() { 
		// Observers of the BLUETOOTH_ON secure setting are notified before the toggle call is
		// made.
		final Uri url = Settings.Secure.getUriFor(Settings.Secure.BLUETOOTH_ON);
		mContext.getContentResolver().notifyChange(url, null);
		
		try {
			// mIsBusy becomes true only when the service returns true and is cleared only by
			// mBluetoothReceiver, so the returned value can carry over from an earlier call.
			if ((Boolean)mEnable.invoke(mDevice)) {
				mIsBusy = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mIsBusy;
	}

	private boolean disable() { 
		final Uri url = Settings.Secure.getUriFor(Settings.Secure.BLUETOOTH_ON);
		mContext.getContentResolver().notifyChange(url, null);

		try {
			if ((Boolean)mDisable.invoke(mDevice)) {
				mIsBusy = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mIsBusy;
	}
	
	@Override
	public boolean isEnabled() {
		boolean bEnabled = false;
		try {
			bEnabled = (Boolean)mIsEnabled.invoke(mDevice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bEnabled;
	}
	
	public boolean isBusy() {
		// 1 = turning on, 3 = turning off
		return (state == 1 || state == 3);
	}

	@Override
	public int getState() {
		// The state-change intent's own extra wins, defaulting to 0 (off) when missing; without it
		// only 2 or 0 can come back.
		if (mIntent != null && mIntent.getAction().equals(ACTION_STATE_CHANGED)) {
			return mIntent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", 0);
		} else if (isEnabled()){
			return 2;
		}
		return 0;
	}
	
	@Override
	public void updateBluetoothState() {
		// An enabled radio is disabled; anything else, including a failed isEnabled call, leads to
		// enable.
		if (isEnabled()) {
			disable();
		} else {
			enable();
		}
		
	}
	
	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_STATE_CHANGED)) {
				// Keeps the last broadcast state for isBusy; any received broadcast also clears
				// the busy flag.
				state = intent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", 0);
			}
			mIsBusy = false;
		}
	};
	
	public void pause() {
		// Must follow resume: unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		mContext.unregisterReceiver(mBluetoothReceiver);
	}
	
	public void resume() {
		 mContext.registerReceiver(mBluetoothReceiver, mIntentFilter);
	}
	
	public void setOnChangeListener(OnChangeListener listener) {
		mOnChangeListener = listener;
	}
	
	public interface OnChangeListener {
		void onChange(BluetoothDevice bluetoothDevice);
	}
	
}
