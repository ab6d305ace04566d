/*
 * Serializable holder whose user fields also carry a coupon. Each coupon accessor reads or writes
 * one user field, so both views share storage and writing one overwrites the other.
 */
package alvoVan.max.request.model;

import java.io.Serializable;

public final class UserInfo implements Serializable{

	private String token;	
	private String userName;
	private int status;	
	private String phone;	
	private String email;	
	private String address;	
	private String remark;
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}

	// A coupon (CouponListRequest) in the fields HBFillListApp shows: money = token, text =
	// userName, color = email, start and end date = address and remark, fnId = phone.
	public void setFnId(String fnId) {
		setPhone(fnId);
	}

	public String getFnId() {
		return getPhone();
	}

	/**
	 * A second spelling of getFnId; both return phone.
	 */
	public String getFnid() {
		return getPhone();
	}

	public void setMoney(String money) {
		setToken(money);
	}

	public String getMoney() {
		return getToken();
	}

	/**
	 * Text, color and the dates have no getters of their own and are read through getUserName,
	 * getEmail, getAddress and getRemark.
	 */
	public void setText(String text) {
		setUserName(text);
	}

	public void setColor(String color) {
		setEmail(color);
	}

	public void setStartDate(String startDate) {
		setAddress(startDate);
	}

	public void setEndDate(String endDate) {
		setRemark(endDate);
	}
}
