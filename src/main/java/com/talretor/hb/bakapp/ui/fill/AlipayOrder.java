package com.talretor.hb.bakapp.ui.fill;

/**
 * One order of the Alipay notify reply (AlipayNotifyRequest): the fields HBAlipayApp.startPay
 * joins into the order string handed to the payment plugin.
 */
public final class AlipayOrder {
	public String partner;
	public String seller;
	public String outTradeNo;
	public String subject;
	public String body;
	public String totalFee;
	public String notifyUrl;
	public String sign;
	public String signType;
	// the <alipay> element: the payment settings AlipayQueryHandler keeps in AlipayConfig
	public String configValue;
}
