package com.tortetor.inappbilling.util;

/**
 * Result of a billing operation: a response code (0 is success) and a message.
 */
public class IabResult {
	int mResponse;
	String mMessage;
	
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}
	
	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + getMessage() + " (response: " + mResponse + ")"; }
}
