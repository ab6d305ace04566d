package com.talretor.hb.bakapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The card number grouping the recharge-by-card screens rely on. */
public class CardNumberUtilTest {

	@Test
	public void groupsCardNumbersByFour() {
		assertEquals("1234 5678 9012 3456", CardNumberUtil.formatCardNumber("1234567890123456"));
		assertEquals("6222 0212 3456 7890 123", CardNumberUtil.formatCardNumber(" 6222 0212345 67890123"));
		assertEquals("", CardNumberUtil.formatCardNumber("  "));
		assertEquals("", CardNumberUtil.formatCardNumber(null));
		// the input length limit grows by the number of spaces
		assertEquals(3, CardNumberUtil.groupCount(16));
		assertEquals(4, CardNumberUtil.groupCount(19));
	}
}
