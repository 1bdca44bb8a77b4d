/*
 * Counts incoming and outgoing SMS separately, both starting at zero. Each increment method adds
 * one, while the setters replace a count outright.
 */
package com.tellera.psihologija.model;

public class SmsLog {
	private int incomingSMSCount;
	private int outgoingSMSCount;

	public SmsLog() {
		incomingSMSCount = 0;
		outgoingSMSCount = 0;
	}

	public int getIncomingSMSCount() {
		return incomingSMSCount;
	}

	public void setIncomingSMSCount(int incomingSMSCount) {
		this.incomingSMSCount = incomingSMSCount;
	}

	public int getOutgoingSMSCount() {
		return outgoingSMSCount;
	}

	public void setOutgoingSMSCount(int outgoingSMSCount) {
		this.outgoingSMSCount = outgoingSMSCount;
	}

	public void incrementIncomingSMSCount() {
		this.incomingSMSCount++;
	}

	public void incrementOutgoingSMSCount() {
		this.outgoingSMSCount++;
	}
}
