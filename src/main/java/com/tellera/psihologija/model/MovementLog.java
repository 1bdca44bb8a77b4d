/*
 * Holds a single movement counter that starts at zero and changes only through its setter.
 */
package com.tellera.psihologija.model;

public class MovementLog {
	private int movementCount;

	public MovementLog() {
		this.movementCount = 0;
	}

	public int getMovementCount() {
		return movementCount;
	}

	public void setMovementCount(int movementCount) {
		this.movementCount = movementCount;
	}
}
