// Stand-in for the app's backend, for running the app here: starts the HTTP API and the IM socket server on 127.0.0.1.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

	/** The ports the app's settings name (assets/domain_config, R.string.imIp with port 8090). */
	public static final int HTTP_PORT = 8088;
	public static final int IM_PORT = 8090;
	/** The port of the file hosts the code names (fileserver.example, voice-upload.example: stubs/server/hosts). */
	public static final int FILE_PORT = 5678;

	/** An element the server lists as it is: a VIP business, a menu entry, a plugin, a notice. */
	public static final class Item {
		public final String tag;
		/** The list kind it belongs to (menus: MenuListRequest's kind); null for any. */
		public final String kind;
		public final Map<String, String> attrs = new LinkedHashMap<String, String>();
		public final List<Item> children = Collections.synchronizedList(new ArrayList<Item>());

		public Item(String tag, String kind) {
			this.tag = tag;
			this.kind = kind;
		}
	}

	/** The running activity shown as the banner. */
	public static final class Banner {
		public int version;
		public String title = "";
		public String actTitle = "";
		public String url = "";
		public String image = "";
	}

	/** The offer NewsPicTask shows in its pop-up. */
	public static final class Offer {
		public String text = "";
		public String url = "";
		public String image = "";
	}

	/** A VIP business and the options a user can reserve. */
	public static final class Business {
		public final String id;
		public final String name;
		public String title = "";
		public final List<String> explains = new ArrayList<String>();
		public final List<Option> options = new ArrayList<Option>();

		public Business(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static final class Option {
		public final String id;
		public final String text;
		public final java.math.BigDecimal price;
		public final int days;

		public Option(String id, String text, java.math.BigDecimal price, int days) {
			this.id = id;
			this.text = text;
			this.price = price;
			this.days = days;
		}
	}

	/** A prepaid card; chargeType as CardTypeListRequest names it ("" for the app's own cards). */
	public static final class Card {
		public final String number;
		public final String password;
		public final java.math.BigDecimal amount;
		public final String chargeType;
		public boolean used;

		public Card(String number, String password, java.math.BigDecimal amount, String chargeType) {
			this.number = number;
			this.password = password;
			this.amount = amount;
			this.chargeType = chargeType;
		}
	}

	public final Accounts accounts = new Accounts();
	/** Key/values handed to every login (key "ad_sdk" and the like). */
	public final Map<String, String> plugins = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	public final List<Business> businesses = Collections.synchronizedList(new ArrayList<Business>());
	public final Map<String, Card> cards = Collections.synchronizedMap(new LinkedHashMap<String, Card>());
	/** Other card types and their form (tag "card" with "field" children), for CardTypeListRequest. */
	public final List<Item> cardTypes = Collections.synchronizedList(new ArrayList<Item>());
	/**
	 * ContentListRequest's texts by id: 17261 the transfer accounts ("bank:holder:account." each), 17258,
	 * 17259 and 17260 the online, phone and counter/ATM transfer how-tos.
	 */
	public final Map<String, String> contents = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** The talk time, in seconds, each call-back call adds to its account (CallRecordRequest's talkLength). */
	public volatile int callBackSeconds;
	/** "carrier:kind" -> the SMS text that asks the carrier (CarrierQueryRequest). */
	public final Map<String, String> carrierCommands = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** The number the app texts its one-key register key to (SwitchConfigRequest's sendphone). */
	public volatile String registerNumber = "1069012345";
	/** Register keys the SMS network delivered: key -> the phone that texted it. */
	final Map<String, String> smsKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	/** What the SMS network does with a text: one to registerNumber hands its key and sender to the server. */
	public void deliverSms(String fromPhone, String toNumber, String text) {
		if (registerNumber.equals(toNumber)) {
			smsKeys.put(text, fromPhone);
		}
	}
	public final List<Item> menus = Collections.synchronizedList(new ArrayList<Item>());
	/** The lottery service's token of each account (account id -> token), given by /lottery/register. */
	public final Map<String, String> lotteryTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** A newer version of the app and its APK's URL, told to every login when set; /soft_update.html tells the version. */
	public volatile String updateVersion;
	public volatile String updateUrl;
	/** Names of files whose transfer is cut off halfway (the connection drops). */
	public final java.util.Set<String> cutOffFiles = Collections.synchronizedSet(new java.util.HashSet<String>());
	/** The coupons (tag "list" with "content" children), for CouponListRequest. */
	public final List<Item> coupons = Collections.synchronizedList(new ArrayList<Item>());
	/** Push notices (tag "notify", numeric "id", optional "to" = one account). */
	public final List<Item> notices = Collections.synchronizedList(new ArrayList<Item>());
	/** ServerQueryRequest's texts by id (tag "query"; attrs description, content, url, logo, title). */
	public final Map<String, Item> queries = Collections.synchronizedMap(new LinkedHashMap<String, Item>());
	/** Files served at /files/NAME: uploads, and what tests put there (plugins, APKs). */
	public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
	public volatile Banner banner;
	public volatile Offer offer;
	/** What clients reported, one line each: "account what value" (message states, SMS texts, call-backs). */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** The log files posted to the report interface (si=25 cd=0001), each "type text" (type -1 the crash log, 0 and 3 a day's log). */
	public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

	private HttpApi http;
	/** More ports served the same way: the hosts the code names (stubs/server/hosts maps them to 127.0.0.1). */
	private final List<HttpApi> hosts = new ArrayList<HttpApi>();
	private ImServer im;

	private StandInServer() {
	}

	/** Starts both servers on 127.0.0.1; port 0 picks a free one. */
	public static StandInServer start(int httpPort, int imPort) throws IOException {
		StandInServer server = new StandInServer();
		server.im = new ImServer(server.accounts, imPort);
		try {
			server.http = new HttpApi(server, httpPort);
		} catch (IOException e) {
			server.im.close();
			throw e;
		}
		try {
			server.listen(FILE_PORT);
		} catch (IOException e) {
			server.http.stop();
			server.im.close();
			throw e;
		}
		Thread imThread = new Thread(server.im, "im-accept");
		imThread.setDaemon(true);
		imThread.start();
		server.http.start();
		return server;
	}

	public int getHttpPort() {
		return http.getPort();
	}

	public int getImPort() {
		return im.getPort();
	}

	/** Serves on one more port too, as a host the code names (port 80 for a plain http:// URL). */
	public void listen(int port) throws IOException {
		HttpApi host = new HttpApi(this, port);
		host.start();
		hosts.add(host);
	}

	/** Stores a file and answers the URL it is served at. */
	public String putFile(String name, byte[] data) {
		files.put(name, data);
		return "http://127.0.0.1:" + getHttpPort() + "/files/" + name;
	}

	public void stop() {
		http.stop();
		for (HttpApi host : hosts) {
			host.stop();
		}
		im.close();
	}

	/** java standin.server.StandInServer [httpPort [imPort]] */
	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT;
		int imPort = args.length > 1 ? Integer.parseInt(args[1]) : IM_PORT;
		StandInServer server = start(httpPort, imPort);
		System.out.println("stand-in backend: HTTP http://127.0.0.1:" + server.getHttpPort()
				+ "/api, IM 127.0.0.1:" + server.getImPort());
	}
}
