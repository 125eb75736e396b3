/*
 * One binding record returned by the binding query: binding id, member id, device code, location
 * code and height, all held as strings with no parsing or checks.
 */
package com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo;

/** 
 * Description: 会员绑定信息
 **/

public class MemBindInfo {

	private String bindId;		//创建绑定时的id
	private String memid;
	private String devcode;
	private String location;
	private String height;
	
	@Override
	public String toString() {
		// Lists every field by name for logging; QueryMemBindInfoRsp.toString prints its dataList
		// through this method, since a list prints each element with its own toString.
		return "MemBindInfo [bindId=" + bindId + ", memid=" + memid
				+ ", devcode=" + devcode + ", location=" + location
				+ ", height=" + height + "]";
	}
	public String getBindId() {
		return bindId;
	}
	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
	public String getMemid() {
		return memid;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}
	public String getDevcode() {
		return devcode;
	}
	public void setDevcode(String devcode) {
		this.devcode = devcode;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
}
