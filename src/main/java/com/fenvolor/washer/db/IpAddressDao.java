package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.IpAddressEntity;

/**
 * Access to the ipaddress table. The getters, ChendIsHas and UpdataIpAddress look up by state.
 */
public interface IpAddressDao {
	public void InsetIpAddress(IpAddressEntity entity);
	public void DeleteIpAddress();
	public String GetIpUrl(String state);
	public void UpdataIpAddress(String state,IpAddressEntity entity);
	public String GetIpToken(String state);
	public String GetIpAccount(String state);
	public String GetIpPasswrod(String state);
	public boolean ChendIsHas(String state);
}
