package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.IpAddressEntity;

/**
 * Access to the ipaddress table. GetIpUrl looks up by state, and the other getters and ChendIsHas
 * look up by Url.
 */
public interface IpAddressDao {
	public void InsetIpAddress(IpAddressEntity entity);
	public void DeleteIpAddress();
	public String GetIpUrl(String state);
	public void UpdataIpAddress(String url,IpAddressEntity entity);
	public String GetIpToken(String url);
	public String GetIpAccount(String url);
	public String GetIpPasswrod(String url);
	public boolean ChendIsHas(String Url);
}
