/*
 * Accumulates call counts and summed call durations, kept separately for incoming and outgoing
 * calls. All four totals start at zero. The increment methods add one call at a time, while the
 * setters overwrite a total outright.
 */
package com.tellera.psihologija.model;

public class CallsLog {
	private int incomingCallsCount;
	private int outgoingCallsCount;
	/**
	 * Sum of the duration arguments, in whatever unit callers pass; as an int it wraps past
	 * Integer.MAX_VALUE.
	 */
	private int incomingCallsDuration;
	private int outgoingCallsDuration;

	public CallsLog() {
		this.incomingCallsCount = 0;
		this.outgoingCallsCount = 0;
		this.incomingCallsDuration = 0;
		this.outgoingCallsDuration = 0;
	}

	public int getIncomingCallsCount() {
		return incomingCallsCount;
	}

	public void setIncomingCallsCount(int incomingCallsCount) {
		this.incomingCallsCount = incomingCallsCount;
	}

	public int getOutgoingCallsCount() {
		return outgoingCallsCount;
	}

	public void setOutgoingCallsCount(int outgoingCallsCount) {
		this.outgoingCallsCount = outgoingCallsCount;
	}

	public int getIncomingCallsDuration() {
		return incomingCallsDuration;
	}

	public void setIncomingCallsDuration(int incomingCallsDuration) {
		this.incomingCallsDuration = incomingCallsDuration;
	}

	public int getOutgoingCallsDuration() {
		return outgoingCallsDuration;
	}

	public void setOutgoingCallsDuration(int outgoingCallsDuration) {
		this.outgoingCallsDuration = outgoingCallsDuration;
	}

	/**
	 * Counts one call and adds its duration; for example, outgoing calls of 30 and 45 give a count
	 * of 2 and a duration of 75.
	 */
	public void incrementOutgoingCalls(int duration) {
		this.outgoingCallsCount++;
		this.outgoingCallsDuration += duration;
	}

	public void incrementIncomingCalls(int duration) {
		this.incomingCallsCount++;
		this.incomingCallsDuration += duration;
	}
}
