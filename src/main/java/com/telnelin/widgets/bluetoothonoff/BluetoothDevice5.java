/*
 * Implements the widget's BluetoothManager with the public BluetoothAdapter API from ECLAIR on. It
 * reads the state from a given state-change intent, or else from the default adapter, and maps it
 * to the widget's 0 to 3 codes.
 */
package com.telnelin.widgets.bluetoothonoff;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

public class BluetoothDevice5 extends BluetoothManager {

	public static final String ACTION_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";
	private Intent mIntent;
	final BluetoothAdapter badapter;
	
	public BluetoothDevice5 (Context context, Intent intent) {
		mIntent = intent;
		// Null on devices without Bluetooth; every method checks it, so toggling does nothing and
		// the state reads as off.
		badapter = BluetoothAdapter.getDefaultAdapter();
	}
	

	@Override
	public void updateBluetoothState() {
		if (badapter != null) {
			if(badapter.isEnabled()){
				badapter.disable();
			} else {
				badapter.enable();
			}
		}
	}
	

	@Override
	public int getState() {
		int state = BluetoothAdapter.STATE_OFF;
		if (mIntent != null && mIntent.getExtras() != null) {
			// If the extras lack EXTRA_STATE, getInt yields 0, which matches no case below and is
			// returned as off; STATE_TURNING_ON (11) would instead become 1.
			state = mIntent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
		} else {
			if (badapter != null) {
				state = badapter.getState();
			}
		}
		// Map adapter states to the widget's 0 = off, 1 = turning on, 2 = on, 3 = turning off
		switch (state) {
			case BluetoothAdapter.STATE_OFF:	
				state = 0;
				break;
			case BluetoothAdapter.STATE_ON:		
				state = 2;
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:		
				state = 3;
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				state = 1;
				break;
		}
		return state;
	}
	
	@Override
	public boolean isEnabled() {
		return (badapter != null) ? badapter.isEnabled() : false;
	}

}
