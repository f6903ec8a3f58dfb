/*
 * Holds a raw byte array with a success flag and an error message, stored as given; the flag is a
 * String, not a boolean.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class InfoEntity implements Serializable {
	private byte[] Rst;
	private String IsSuccess;
	private String ErrorMsg;

	public InfoEntity(byte[] rst, String isSuccess, String errorMsg) {
		Rst = rst;
		IsSuccess = isSuccess;
		ErrorMsg = errorMsg;
	}

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	/**
	 * Returns the stored array itself, so writes to it change this object.
	 */
	public byte[] getRst() {
		return Rst;
	}

	public void setRst(byte[] rst) {
		Rst = rst;
	}

}
