// Stand-in for the app's backend, for running the app here: the accounts, kept in memory.
package standin.server;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class Accounts {

	public static final class Account {
		public final String id;
		public String password;
		public String phone;
		public String nickname = "";
		public String qq = "";
		public int vipLevel = 0;
		public String headImage = "";
		/** Free-call time in seconds from registration (login's type-7 server entry); 0 gives none. */
		public long freeCallTime;
		/** Money paid in, and money given as a present, in yuan. */
		public BigDecimal leaveMoney = BigDecimal.ZERO.setScale(2);
		public BigDecimal presentMoney = BigDecimal.ZERO.setScale(2);
		public final long registerTime;
		/** Set by the first recharge; business subscriptions need it. */
		public boolean recharged;
		/** Payment orders (Alipay, UnionPay): trade number -> "channel amount". No billing stand-in pays one. */
		public final Map<String, String> unpaidOrders = new java.util.LinkedHashMap<String, String>();
		/** Talk time of the call-back calls, in seconds: each adds StandInServer.callBackSeconds. */
		public long talkSeconds;
		/** Business id -> subscribed until, "yyyy-MM-dd". */
		public final Map<String, String> subscriptions = new HashMap<String, String>();
		/** Account ids of the friends on the service. */
		public final java.util.List<String> friends = new java.util.ArrayList<String>();
		/** Account ids that left this account's friends since its last roster pull (RosterRequest's delrosters). */
		public final java.util.List<String> droppedFriends = new java.util.ArrayList<String>();
		/** Account ids this account has blocked. */
		public final java.util.List<String> blacklist = new java.util.ArrayList<String>();
		/** The contacts backup: name, then the numbers. */
		public java.util.List<String[]> contacts = new java.util.ArrayList<String[]>();

		Account(String id, String password, String phone, long registerTime) {
			this.id = id;
			this.password = password;
			this.phone = phone;
			this.registerTime = registerTime;
		}
	}

	private final Map<String, Account> byId = new HashMap<String, Account>();
	private final Map<String, Account> byPhone = new HashMap<String, Account>();
	private final Random random = new Random();

	/** A new account for the phone, or null when the phone already has one. */
	public synchronized Account register(String phone) {
		if (byPhone.containsKey(phone)) {
			return null;
		}
		String id;
		do {
			// 8 digits, never starting with 0
			id = String.valueOf(10000000 + random.nextInt(90000000));
		} while (byId.containsKey(id));
		String password = String.format("%06d", random.nextInt(1000000));
		Account account = new Account(id, password, phone, System.currentTimeMillis());
		byId.put(id, account);
		byPhone.put(phone, account);
		return account;
	}

	public synchronized Account byId(String id) {
		return id == null ? null : byId.get(id);
	}

	public synchronized Account byPhone(String phone) {
		return phone == null ? null : byPhone.get(phone);
	}
}
