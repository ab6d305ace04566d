package com.talretor.hb.bakapp.util;

/**
 * Format check of an account id or phone number typed on the login screen.
 */
public final class AccountValidator {

	// Account ids and phone numbers are digits only; the length is checked by the caller.
	public static boolean isValidAccount(String account) {
		return account != null && account.matches("[0-9]+");
	}
}
