package alvoVan.max.payment.model;

import java.io.Serializable;

/**
 * alipaynotify
 */
public final class AlipayNotify implements Serializable {
	
    /**
     * String fields start as empty strings, but sign and alipay start as null until their setters
     * run, so callers must check those two for null.
     */
    private String subject = "";
    private String body = "";
    /**
     * The fee is kept as a whole int here, while the parsed order in the request class keeps
     * total_fee as the raw text.
     */
    private int totalFee;
    
    /**
     * Quantity, pageNo and pageSize have no bounds check; any int, including zero or negatives, is
     * stored as given.
     */
    private int quantity;
    private int pageNo;
    
    private int pageSize;
    private String alipay;
    
    private String sign;
    /**
     * Seller and notifyUrl have no accessor or setter here, so they stay empty strings for the
     * life of the object.
     */
    private String seller = "";
    
    private String notifyUrl = "";
    private String signType = "";
    
	/**
	 * @return the sign
	 */
	public final String getSign() {
		return sign;
	}
	
	/**
	 * @param sign the sign to set
	 */
	public final void setSign(String sign) {
		this.sign = sign;
	}
	
	/**
	 * @param totalFee the totalFee to set
	 */
	public final void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}
	
	/**
	 * @return the subject
	 */
	public final String getSubject() {
		return subject;
	}
	
	/**
	 * @param subject the subject to set
	 */
	public final void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the body
	 */
	public final String getBody() {
		return body;
	}
	
	/**
	 * @param body the body to set
	 */
	public final void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * @param pageNo the pageNo to set
	 */
	public final void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	/**
	 * @return the totalFee
	 */
	public final int getTotalFee() {
		return totalFee;
	}
	
	/**
	 * @param signType the signType to set
	 */
	public final void setSignType(String signType) {
		this.signType = signType;
	}
	
	/**
	 * @param pageSize the pageSize to set
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * @return the quantity
	 */
	public final int getQuantity() {
		return quantity;
	}
	
	/**
	 * @param alipay the alipay to set
	 */
	public final void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	
	/**
	 * @return the pageSize
	 */
	public final int getPageSize() {
		return pageSize;
	}
	
	/**
	 * @return the signType
	 */
	public final String getSignType() {
		return signType;
	}
	
	/**
	 * @return the alipay
	 */
	public final String getAlipay() {
		return alipay;
	}
}
