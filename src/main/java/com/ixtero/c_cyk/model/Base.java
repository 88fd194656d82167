/*
 * Response wrapper holding a code and message string, an untyped result, and two int fields,
 * whichAPI and count, that both start at 0.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

public class Base implements Serializable{
	private String code;
	private String message;
	private Object result;
	private int whichAPI= 0;
	
	private int count= 0;


	public int getWhichAPI() {
		return whichAPI;
	}

	public void setWhichAPI(int whichAPI) {
		this.whichAPI = whichAPI;
	}

	/**
	 * Concatenating with "" turns a null code into the text "null", so this never returns null;
	 * getMessage does the same.
	 */
	public String getCode() {
		return ""+code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return ""+message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setResult(Object result) {
        this.result = result;
    }
	
	public Object getResult() {
        return result;
    }



	
	
}
