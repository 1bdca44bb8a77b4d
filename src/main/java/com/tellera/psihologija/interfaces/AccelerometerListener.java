/*
 * Callback contract for acceleration readings along three axes and for shake events, each reported
 * as float values.
 */
package com.tellera.psihologija.interfaces;

public interface AccelerometerListener {
	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);
}
