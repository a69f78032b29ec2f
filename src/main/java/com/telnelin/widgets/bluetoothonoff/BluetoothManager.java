package com.telnelin.widgets.bluetoothonoff;

/**
 * Bluetooth control behind the widget: BluetoothDevice5 from API level 5, BluetoothDevice3 below it.
 */
public abstract class BluetoothManager {

	/**
	 * The widget's state: 0 off, 1 turning on, 2 on, 3 turning off.
	 */
	public abstract int getState();

	/**
	 * Turns Bluetooth off when it is on, and on when it is off.
	 */
	public abstract void updateBluetoothState();

	public abstract boolean isEnabled();
}
