/*
 * Read-only holder for one service's connection settings, including account, password and token,
 * all fixed by the constructor.
 */
package com.fenvolor.washer.entity;

/**
 * Connection settings of one web service, one row of the local ipaddress table. state names the
 * service ("LOS.asmx" or "LSS.asmx") and url is its address.
 */
public class IpAddressEntity {

	private String state;
	private String url;
	private String token;
	private String passwrod;
	private String account;

	/**
	 * Argument order is state, url, token, passwrod, account, all strings, so the compiler cannot
	 * catch a swap.
	 */
	public IpAddressEntity(String state, String url, String token, String passwrod,
			String account) {
		super();
		this.state = state;
		this.url = url;
		this.token = token;
		this.passwrod = passwrod;
		this.account = account;
	}

	public String getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public String getToken() {
		return token;
	}

	public String getPasswrod() {
		return passwrod;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * For the log lines of the callers; leaves out the password and the token.
	 */
	@Override
	public String toString() {
		return "IpAddressEntity [state=" + state + ", url=" + url + ", account=" + account + "]";
	}

}
