package alvoVan.max.payment.model;

import java.io.Serializable;

/**
 * accountinfo params
 */
public final class AccountInfo implements Serializable {
	
	/**
	 * All three fields start as empty strings, not null, but the setters accept null and will
	 * store it.
	 */
	private String phone = "";
    private String nickname = "";
    private String address = "";
    
	/**
	 * @return the phone
	 */
	public final String getPhone() {
		return phone;
	}
	
	/**
	 * @param phone the phone to set
	 */
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * @return the nickname
	 */
	public final String getNickname() {
		return nickname;
	}
	
	/**
	 * @param nickname the nickname to set
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	/**
	 * @return the address
	 */
	public final String getAddress() {
		return address;
	}
	
	/**
	 * @param address the address to set
	 */
	public final void setAddress(String address) {
		this.address = address;
	}
}
