// Stand-in for the app's backend, for running the app here: the HTTP API, dispatched on si + cd, answering XML.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class HttpApi implements HttpHandler {

	/** One answer: the response element's error, description, extra attributes and children. */
	static class Reply {
		int error;
		String description;
		final StringBuilder attrs = new StringBuilder();
		final StringBuilder body = new StringBuilder();

		Reply(int error, String description) {
			this.error = error;
			this.description = description;
		}

		Reply attr(String name, Object value) {
			attrs.append(' ').append(name).append("=\"").append(Codec.xml(String.valueOf(value))).append('"');
			return this;
		}

		String toXml() {
			return "<response error=\"" + error + "\" description=\"" + Codec.xml(description) + "\""
					+ attrs + ">" + body + "</response>";
		}
	}

	private final StandInServer server;
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	HttpApi(StandInServer server, int port) throws IOException {
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.setExecutor(executor);
	}

	int getPort() {
		return http.getAddress().getPort();
	}

	void start() {
		http.start();
	}

	void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// a file under /files/NAME, or one a test put under a path the code names (the 360 store's APK)
		String name = path.startsWith("/files/") ? path.substring("/files/".length()) : path;
		byte[] file = server.files.get(name);
		if (file != null || path.startsWith("/files/")) {
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
			if (file != null) {
				boolean cut = server.cutOffFiles.contains(name);
				exchange.getResponseBody().write(file, 0, cut ? file.length / 2 : file.length);
			}
			exchange.close();
			return;
		}
		if (path.startsWith("/lottery/")) {
			Map<String, String> params = new HashMap<String, String>();
			addParams(params, exchange.getRequestURI().getRawQuery());
			boolean register = "/lottery/register".equals(path);
			String answer = register ? lotteryRegister(params) : lotteryPage(params);
			send(exchange, answer == null ? 403 : 200, register ? "application/json" : "text/html",
					answer == null ? "<html><body>登录已失效</body></html>" : answer);
			return;
		}
		if ("/soft_update.html".equals(path)) {
			// the 软件更新 page: the version the login answer offers, none before a test sets one
			String version = server.updateVersion;
			send(exchange, version == null ? 404 : 200, "text/html", "<html><head><title>新版本</title></head><body>新版本"
					+ Codec.xml(String.valueOf(version)) + "</body></html>");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, exchange.getRequestURI().getRawQuery());
		byte[] body = new byte[0];
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			body = readAll(exchange.getRequestBody());
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				addParams(params, new String(body, "UTF-8"));
			}
		}
		Reply reply;
		try {
			reply = dispatch(params, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(-1, "服务器内部错误");
		}
		int status = 200;
		if (reply == null) {
			status = 404;
			reply = new Reply(-1, "unknown si/cd");
		}
		byte[] out = reply.toXml().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] out = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static void addParams(Map<String, String> params, String query) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Every request that carries ap is checked against the stored account first. Returns null for
	 * an unknown si/cd pair. body: what a POST carried (an uploaded file), else empty.
	 */
	Reply dispatch(Map<String, String> params, byte[] body) {
		String key = params.get("si") + ":" + params.get("cd");
		Accounts.Account account = null;
		String[] ap = null;
		// the network check's web probe: ap is ",,,null" (no account), pn the user's phone
		if ("5:0001".equals(key)) {
			return need(server.accounts.byPhone(params.get("pn")));
		}
		if (params.containsKey("ap")) {
			ap = splitCredentials(Codec.decode(params.get("ap")));
			if (ap == null) {
				return new Reply(-1003, "账号错误");
			}
			account = server.accounts.byId(ap[0]);
			// the login takes a phone number in place of the account id when lt=1
			if (account == null && "1".equals(params.get("lt"))) {
				account = server.accounts.byPhone(ap[0]);
			}
			if (account == null) {
				return new Reply(-1003, "账号错误");
			}
			if (!account.password.equals(ap[1])) {
				return new Reply(-1001, "密码错误");
			}
		}
		if ("6:0401".equals(key)) {
			return login(need(account));
		} else if ("6:0402".equals(key)) {
			return register(params.get("pn"));
		} else if ("7:0010".equals(key)) {
			return switchConfig();
		} else if ("6:0301".equals(key)) {
			return smsAccount(params.get("tk"));
		} else if ("32:0002".equals(key)) {
			return uploadHeadImage(need(account), body);
		} else if ("6:0403".equals(key)) {
			return askPassword(params.get("pn"));
		} else if ("6:0404".equals(key)) {
			return retrievePassword(params.get("pn"));
		} else if ("6:0405".equals(key)) {
			return regTime(need(account));
		} else if ("6:0007".equals(key)) {
			return balance(need(account));
		} else if ("6:0008".equals(key)) {
			return changePassword(need(account), ap);
		} else if ("6:0040".equals(key)) {
			return setNickname(need(account), Codec.decode(params.get("nn")));
		} else if ("6:0055".equals(key)) {
			return qq(need(account), params.get("uc"), params.get("ct"));
		} else if ("7:0017".equals(key)) {
			return query(params.get("id"));
		} else if ("7:0016".equals(key)) {
			return banner(need(account));
		} else if ("8:0010".equals(key)) {
			return accountInfo(need(account));
		} else if ("33:0001".equals(key)) {
			return menus(need(account), params.get("kind"));
		} else if ("7:0701".equals(key)) {
			return offer(need(account));
		} else if ("32:0001".equals(key)) {
			return upload(need(account), body);
		} else if ("21:3308".equals(key)) {
			return roster(need(account));
		} else if ("21:3304".equals(key)) {
			return block(need(account), accountIn(Codec.decode(params.get("pc"))));
		} else if ("21:0105".equals(key)) {
			return unfriend(need(account), accountIn(Codec.decode(params.get("pc"))));
		} else if ("21:3302".equals(key)) {
			return findByPhone(need(account), Codec.decode(params.get("pc")));
		} else if ("21:3303".equals(key)) {
			return befriend(need(account), accountIn(Codec.decode(params.get("pc"))));
		} else if ("14:0701".equals(key)) {
			return notices(need(account), params.get("id"));
		} else if ("14:0702".equals(key)) {
			return report(need(account), params.get("id"), params.get("st"));
		} else if ("14:0703".equals(key)) {
			return report(need(account), "sms", Codec.decode(params.get("pc")));
		} else if ("8:0701".equals(key)) {
			return payInfo(need(account), params.get("bi"));
		} else if ("8:0702".equals(key)) {
			return reserve(need(account), params.get("id"));
		} else if ("6:0702".equals(key)) {
			return rechargeByCard(need(account), Codec.decode(params.get("pc")), params.get("ct"), "1".equals(params.get("af")));
		} else if ("6:0703".equals(key)) {
			return rechargeByForm(need(account), Codec.decode(params.get("bi")));
		} else if ("6:0101".equals(key)) {
			return alipayOrder(need(account), Codec.decode(params.get("pc")));
		} else if ("31:0002".equals(key)) {
			return unionpayOrder(need(account), Codec.decode(params.get("pc")));
		} else if ("14:0005".equals(key)) {
			return content(need(account), params.get("id"));
		} else if ("6:0011".equals(key)) {
			return transferNotice(need(account), Codec.decode(params.get("pc")));
		} else if ("6:0039".equals(key)) {
			return talkLength(need(account));
		} else if ("6:0704".equals(key)) {
			return cardTypes(need(account));
		} else if ("7:0702".equals(key)) {
			return carrierCommand(need(account), params.get("ct") + ":" + params.get("tp"));
		} else if ("21:3310".equals(key)) {
			return friendPage(need(account), params.get("ps"), params.get("pg"));
		} else if ("21:3301".equals(key)) {
			return blacklist(need(account));
		} else if ("21:3305".equals(key)) {
			return unblock(need(account), Codec.decode(params.get("pc")));
		} else if ("21:3311".equals(key)) {
			return contactCount(need(account));
		} else if ("21:3312".equals(key)) {
			return contacts(need(account));
		} else if ("21:3313".equals(key)) {
			return backUpContacts(need(account), Codec.decode(params.get("pc")));
		} else if ("6:0701".equals(key)) {
			return callBack(need(account), Codec.decode(params.get("pc")));
		} else if ("7:0015".equals(key)) {
			return coupons(need(account));
		} else if ("6:0020".equals(key)) {
			return need(account);
		} else if ("25:0001".equals(key)) {
			return postedLog(params.get("re"), body);
		} else if ("14:0011".equals(key)) {
			return feedback(report(need(account), "feedback", Codec.decode(params.get("pc"))));
		}
		return null;
	}

	/** "acc,pwd[,more]" split on the commas; null without a comma. */
	private static String[] splitCredentials(String credentials) {
		if (credentials == null || credentials.indexOf(',') < 0) {
			return null;
		}
		String[] parts = credentials.split(",", -1);
		return parts;
	}

	/** Holds the account a request needs; the reply is -1003 when the request had no ap. */
	private static final class Need extends Reply {
		final Accounts.Account account;

		Need(Accounts.Account account) {
			super(account == null ? -1003 : 0, account == null ? "账号错误" : "");
			this.account = account;
		}
	}

	private static Need need(Accounts.Account account) {
		return new Need(account);
	}

	private Reply login(Need need) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account a = need.account;
		Reply reply = new Reply(0, "登录成功").attr("accountid", a.id).attr("phone", a.phone)
				.attr("userlevel", a.vipLevel).attr("nickname", a.nickname).attr("headimg", a.headImage)
				.attr("postswitch", 0).attr("timecount", "").attr("status", "0");
		// the servers this stand-in runs itself: 3 = IM, 5 = HTTP API
		reply.body.append("<server type=\"3\" host=\"127.0.0.1\" port=\"").append(server.getImPort())
				.append("\" backhost=\"127.0.0.1\" backport=\"").append(server.getImPort())
				.append("\" remotehost=\"\" serverip=\"127.0.0.1\" timecount=\"\"/>");
		reply.body.append("<server type=\"5\" host=\"127.0.0.1\" port=\"").append(server.getHttpPort())
				.append("\" backhost=\"127.0.0.1\" backport=\"").append(server.getHttpPort())
				.append("\" remotehost=\"127.0.0.1\" serverip=\"127.0.0.1\" timecount=\"\"/>");
		// 7 = the free-call time: no missed-call server of its own, the account's time count in seconds
		reply.body.append("<server type=\"7\" host=\"\" port=\"0\" backhost=\"\" backport=\"0\" remotehost=\"\" serverip=\"\" timecount=\"")
				.append(a.freeCallTime).append("\"/>");
		if (server.updateUrl != null) {
			reply.body.append("<plugin key=\"update_content\" value=\"").append(Codec.xml("发现新版本" + server.updateVersion))
					.append("\"/><plugin key=\"update_url\" value=\"").append(Codec.xml(server.updateUrl)).append("\"/>");
		}
		for (Map.Entry<String, String> plugin : server.plugins.entrySet()) {
			reply.body.append("<plugin key=\"").append(Codec.xml(plugin.getKey())).append("\" value=\"")
					.append(Codec.xml(plugin.getValue())).append("\"/>");
		}
		return reply;
	}

	private Reply register(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new Reply(-1, "手机号码不正确");
		}
		Accounts.Account a = server.accounts.register(phone);
		if (a == null) {
			return new Reply(-2, "该手机号已注册，请直接登录");
		}
		return new Reply(0, "注册成功").attr("account", a.id).attr("pwd", a.password);
	}

	private Reply askPassword(String phone) {
		Accounts.Account a = server.accounts.byPhone(phone);
		if (a == null) {
			return new Reply(-1003, "该手机号尚未注册");
		}
		return new Reply(0, "将找回手机号" + phone + "的账号和密码，确定吗？");
	}

	private Reply retrievePassword(String phone) {
		Accounts.Account a = server.accounts.byPhone(phone);
		if (a == null) {
			return new Reply(-1003, "该手机号尚未注册");
		}
		return new Reply(0, "您的账号是" + a.id + "，密码是" + a.password).attr("account", a.id)
				.attr("pwd", a.password);
	}

	/** SwitchConfigRequest: one-key register by SMS is on, the key is texted to registerNumber. */
	private Reply switchConfig() {
		return new Reply(0, "").attr("regswitch", 1).attr("sendphone", server.registerNumber)
				.attr("receivephone", "").attr("cmwapregswitch", 0).attr("cmwapentrance", "");
	}

	/** AccountRequest: the account of the phone that texted the key, made now if it has none. */
	private Reply smsAccount(String key) {
		String phone = key == null ? null : server.smsKeys.get(key);
		if (phone == null) {
			return new Reply(-1, "尚未收到注册短信");
		}
		Accounts.Account a = server.accounts.byPhone(phone);
		if (a == null) {
			a = server.accounts.register(phone);
		}
		return new Reply(0, "注册成功").attr("account", a.id).attr("pwd", a.password).attr("regphone", phone);
	}

	/** DownloadRequest: keeps the posted picture as a file and as the account's head image. */
	private Reply uploadHeadImage(Need need, byte[] picture) {
		if (need.error != 0) {
			return need;
		}
		if (picture.length == 0) {
			return new Reply(-1, "上传的文件为空");
		}
		String url = server.putFile(need.account.id + "-" + System.currentTimeMillis() + ".jpg", picture);
		need.account.headImage = url;
		Reply reply = new Reply(0, "头像上传成功");
		reply.body.append("<fileloc url=\"").append(Codec.xml(url)).append("\"/>");
		return reply;
	}

	private Reply regTime(Need need) {
		if (need.error != 0) {
			return need;
		}
		return new Reply(0, "").attr("regtime", need.account.registerTime);
	}

	private Reply balance(Need need) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account a = need.account;
		BigDecimal total = a.leaveMoney.add(a.presentMoney);
		Reply reply = new Reply(0, "");
		reply.body.append("<contentText leavemoney=\"").append(a.leaveMoney)
				.append("\" presentmoney=\"").append(a.presentMoney)
				.append("\" totalmoney=\"").append(total)
				.append("\" fillmoney=\"0\" upmoney=\"\" userlevel=\"").append(a.vipLevel)
				.append("\" date=\"").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.append("\" presentmoneydate=\"0\" leavemoneydate=\"0\">")
				.append("账户余额\n余额").append(a.leaveMoney).append("元，赠送").append(a.presentMoney).append("元")
				.append("</contentText>");
		return reply;
	}

	private Reply changePassword(Need need, String[] ap) {
		if (need.error != 0) {
			return need;
		}
		if (ap.length < 3 || ap[2].length() == 0 || ap[2].length() > 8) {
			return new Reply(-1, "新密码须为1到8位");
		}
		need.account.password = ap[2];
		return new Reply(0, "密码修改成功");
	}

	private Reply setNickname(Need need, String nickname) {
		if (need.error != 0) {
			return need;
		}
		if (nickname == null) {
			return new Reply(-1, "昵称不能为空");
		}
		need.account.nickname = nickname;
		return new Reply(0, "昵称修改成功");
	}

	private Reply qq(Need need, String qq, String content) {
		if (need.error != 0) {
			return need;
		}
		if ("0".equals(content)) {
			return new Reply(0, "").attr("qq", need.account.qq);
		}
		if (qq == null || !qq.matches("\\d{5,}")) {
			return new Reply(-1, "QQ号码不正确");
		}
		need.account.qq = qq;
		return new Reply(0, "QQ设置成功").attr("qq", qq);
	}

	private Reply banner(Need need) {
		if (need.error != 0) {
			return need;
		}
		StandInServer.Banner b = server.banner;
		if (b == null) {
			return new Reply(-1, "暂无活动");
		}
		Reply reply = new Reply(0, "");
		reply.body.append("<version>").append(b.version).append("</version><title>").append(Codec.xml(b.title))
				.append("</title><acttitle>").append(Codec.xml(b.actTitle)).append("</acttitle><url>")
				.append(Codec.xml(b.url)).append("</url><image>").append(Codec.xml(b.image)).append("</image>");
		return reply;
	}

	/** ServerQueryRequest: the texts kept under the id, each as the child element the class reads. */
	private Reply query(String id) {
		StandInServer.Item texts = id == null ? null : server.queries.get(id);
		if (texts == null) {
			return new Reply(-1, "暂无内容");
		}
		Reply reply = new Reply(0, "");
		for (Map.Entry<String, String> text : texts.attrs.entrySet()) {
			reply.body.append('<').append(text.getKey()).append('>').append(Codec.xml(text.getValue()))
					.append("</").append(text.getKey()).append('>');
		}
		return reply;
	}

	private Reply accountInfo(Need need) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account a = need.account;
		Reply reply = new Reply(0, "").attr("account", a.id).attr("phone", a.phone)
				.attr("levelmoney", a.leaveMoney).attr("userLevel", a.vipLevel)
				.attr("presentmoney", a.presentMoney).attr("userlevelnum", a.vipLevel);
		reply.body.append("<business>");
		synchronized (server.businesses) {
			for (StandInServer.Business b : server.businesses) {
				String until = a.subscriptions.get(b.id);
				reply.body.append("<busi busiid=\"").append(Codec.xml(b.id)).append("\" businame=\"")
						.append(Codec.xml(b.name)).append("\" issub=\"").append(until == null ? 0 : 1)
						.append("\" exiredate=\"").append(until == null ? "" : until).append("\"/>");
			}
		}
		reply.body.append("</business>");
		return reply;
	}

	private Reply menus(Need need, String kind) {
		if (need.error != 0) {
			return need;
		}
		Reply reply = new Reply(0, "");
		appendItems(reply, server.menus, kind);
		return reply;
	}

	/** The lottery service's registration: a token for an account whose phone matches, kept per account (JSON). */
	private String lotteryRegister(Map<String, String> params) {
		Accounts.Account a = server.accounts.byId(params.get("account"));
		Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
		if (a == null || !a.phone.equals(params.get("phone"))) {
			answer.put("ret", -1);
			answer.put("errorMsg", "账号不存在");
			return Json.write(answer);
		}
		synchronized (server.lotteryTokens) {
			if (!server.lotteryTokens.containsKey(a.id)) {
				server.lotteryTokens.put(a.id, java.util.UUID.randomUUID().toString().replace("-", ""));
			}
		}
		answer.put("ret", 0);
		answer.put("token", server.lotteryTokens.get(a.id));
		answer.put("errorMsg", "");
		return Json.write(answer);
	}

	/** The lottery page an account's token opens; null for a token the account wasn't given. */
	private String lotteryPage(Map<String, String> params) {
		String account = params.get("account");
		String token = params.get("token");
		if (token == null || !token.equals(server.lotteryTokens.get(account))) {
			return null;
		}
		return "<html><head><title>幸运彩票</title></head><body>幸运彩票：账号" + Codec.xml(account) + "</body></html>";
	}

	private Reply coupons(Need need) {
		if (need.error != 0) {
			return need;
		}
		Reply reply = new Reply(0, "");
		appendItems(reply, server.coupons, null);
		return reply;
	}

	private Reply offer(Need need) {
		if (need.error != 0) {
			return need;
		}
		StandInServer.Offer o = server.offer;
		if (o == null) {
			return new Reply(-1, "暂无优惠");
		}
		Reply reply = new Reply(0, o.text);
		reply.body.append("<url>").append(Codec.xml(o.url)).append("</url><image>").append(Codec.xml(o.image))
				.append("</image>");
		return reply;
	}

	/**
	 * The notices (items with a numeric id attribute) newer than the id the client saw last, for
	 * everyone or addressed to this account (attribute "to", left out of the answer).
	 */
	private Reply notices(Need need, String lastId) {
		if (need.error != 0) {
			return need;
		}
		long seen = lastId == null || !lastId.matches("\\d+") ? -1 : Long.parseLong(lastId);
		long latest = Math.max(seen, 0);
		java.util.List<StandInServer.Item> fresh = new java.util.ArrayList<StandInServer.Item>();
		synchronized (server.notices) {
			for (StandInServer.Item notice : server.notices) {
				String to = notice.attrs.get("to");
				long id = Long.parseLong(notice.attrs.get("id"));
				if (id > seen && (to == null || to.equals(need.account.id))) {
					fresh.add(notice);
					latest = Math.max(latest, id);
				}
			}
		}
		Reply reply = new Reply(0, "").attr("latestid", latest);
		appendItems(reply, fresh, null);
		return reply;
	}

	/** Keeps what a client reports (a push message's state, an uploaded SMS text) under the account. */
	private Reply report(Need need, String id, String value) {
		if (need.error != 0) {
			return need;
		}
		if (id == null || value == null) {
			return new Reply(-1, "参数错误");
		}
		server.reports.add(need.account.id + " " + id + " " + value);
		return new Reply(0, "");
	}

	/** The feedback's answer: a thank-you the app shows as its toast. */
	private static Reply feedback(Reply reply) {
		if (reply.error == 0) {
			reply.description = "感谢您的反馈，我们会尽快处理";
		}
		return reply;
	}

	/** A log file ReportSender posts (re: -1 the crash log, 0 and 3 a day's log); the request names no account. */
	private Reply postedLog(String type, byte[] body) {
		if (type == null || body.length == 0) {
			return new Reply(-1, "参数错误");
		}
		server.logs.add(type + " " + new String(body, java.nio.charset.StandardCharsets.UTF_8));
		return new Reply(0, "");
	}

	/** A call-back call: rings the user back when the account has money left. */
	private Reply callBack(Need need, String numbers) {
		if (need.error != 0) {
			return need;
		}
		if (numbers == null || numbers.length() == 0) {
			return new Reply(-1, "号码为空");
		}
		Accounts.Account a = need.account;
		if (a.leaveMoney.add(a.presentMoney).signum() <= 0) {
			return new Reply(-2, "余额不足，请充值");
		}
		server.reports.add(a.id + " callback " + numbers);
		a.talkSeconds += server.callBackSeconds;
		return new Reply(0, "回拨呼叫已发起，请注意接听来电");
	}

	private StandInServer.Business business(String id) {
		synchronized (server.businesses) {
			for (StandInServer.Business b : server.businesses) {
				if (b.id.equals(id)) {
					return b;
				}
			}
		}
		return null;
	}

	private Reply payInfo(Need need, String businessId) {
		if (need.error != 0) {
			return need;
		}
		StandInServer.Business b = business(businessId);
		if (b == null) {
			return new Reply(-1, "业务不存在");
		}
		if (!need.account.recharged) {
			return new Reply(-1004, "您的账户无充值记录，无法进行该业务");
		}
		Reply reply = new Reply(0, "").attr("title", b.title).attr("autosub", 0);
		for (String explain : b.explains) {
			reply.body.append("<explain text=\"").append(Codec.xml(explain)).append("\"/>");
		}
		for (int i = 0; i < b.options.size(); i++) {
			StandInServer.Option o = b.options.get(i);
			reply.body.append("<option id=\"").append(Codec.xml(o.id)).append("\" text=\"").append(Codec.xml(o.text))
					.append("\" selected=\"").append(i == 0 ? 1 : 0).append("\"/>");
		}
		return reply;
	}

	/** Reserves an option: takes its price from the balance, paid money first. */
	private Reply reserve(Need need, String optionId) {
		if (need.error != 0) {
			return need;
		}
		StandInServer.Business business = null;
		StandInServer.Option option = null;
		synchronized (server.businesses) {
			for (StandInServer.Business b : server.businesses) {
				for (StandInServer.Option o : b.options) {
					if (o.id.equals(optionId)) {
						business = b;
						option = o;
					}
				}
			}
		}
		if (option == null) {
			return new Reply(-1, "业务选项不存在");
		}
		Accounts.Account a = need.account;
		synchronized (a) {
			if (!a.recharged) {
				return new Reply(-1004, "您的账户无充值记录，无法进行该业务");
			}
			if (a.leaveMoney.add(a.presentMoney).compareTo(option.price) < 0) {
				return new Reply(-1002, "余额不足");
			}
			BigDecimal fromPaid = a.leaveMoney.min(option.price);
			a.leaveMoney = a.leaveMoney.subtract(fromPaid);
			a.presentMoney = a.presentMoney.subtract(option.price.subtract(fromPaid));
			java.util.Calendar until = java.util.Calendar.getInstance();
			until.add(java.util.Calendar.DAY_OF_MONTH, option.days);
			a.subscriptions.put(business.id, new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()));
		}
		return new Reply(0, business.name + "开通成功\n有效期至" + a.subscriptions.get(business.id))
				.attr("title", business.name).attr("subdetail", option.text)
				.attr("balance", "余额" + a.leaveMoney.add(a.presentMoney) + "元");
	}

	/** Uses a card once, crediting its amount to the account. */
	private Reply credit(Accounts.Account target, String number, String password, String chargeType) {
		StandInServer.Card card = server.cards.get(number);
		synchronized (server.cards) {
			if (card == null || !card.password.equals(password) || !card.chargeType.equals(chargeType == null ? "" : chargeType)) {
				return new Reply(-1, "充值卡号或密码错误");
			}
			if (card.used) {
				return new Reply(-1, "该充值卡已使用");
			}
			card.used = true;
		}
		synchronized (target) {
			target.leaveMoney = target.leaveMoney.add(card.amount);
			target.recharged = true;
		}
		return new Reply(0, "充值卡" + number + "充值" + card.amount + "元成功");
	}

	/** pc = "nick,[other account,]cardNo*amount,cardPassword". */
	private Reply rechargeByCard(Need need, String pc, String chargeType, boolean otherAccount) {
		if (need.error != 0) {
			return need;
		}
		String[] parts = pc == null ? new String[0] : pc.split(",", -1);
		int at = otherAccount ? 2 : 1;
		if (parts.length < at + 2) {
			return new Reply(-1, "参数错误");
		}
		Accounts.Account target = otherAccount ? server.accounts.byId(parts[1]) : need.account;
		if (target == null) {
			return new Reply(-1003, "账号错误");
		}
		String number = parts[at].split("\\*")[0];
		return credit(target, number, parts[at + 1], chargeType);
	}

	/** bi = "chargeType,key*value,..."; the card is named by the fields cardno and cardpwd. */
	private Reply rechargeByForm(Need need, String bi) {
		if (need.error != 0) {
			return need;
		}
		String[] parts = bi == null ? new String[0] : bi.split(",");
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = 1; i < parts.length; i++) {
			String[] kv = parts[i].split("\\*", 2);
			fields.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		if (parts.length == 0 || !fields.containsKey("cardno")) {
			return new Reply(-1, "参数错误");
		}
		return credit(need.account, fields.get("cardno"), fields.get("cardpwd"), parts[0]);
	}

	private Reply cardTypes(Need need) {
		if (need.error != 0) {
			return need;
		}
		Reply reply = new Reply(0, "");
		appendItems(reply, server.cardTypes, null);
		return reply;
	}

	/** The merchant the stand-in's payment orders name (partner and seller). */
	private static final String MERCHANT = "standin-merchant";

	/** Records an unpaid order for the account and answers its trade number; nothing here ever pays one. */
	private static String order(Accounts.Account target, String channel, String amount) {
		synchronized (target.unpaidOrders) {
			String tradeNo = target.id + String.format("%04d", target.unpaidOrders.size() + 1);
			target.unpaidOrders.put(tradeNo, channel + " " + amount);
			return tradeNo;
		}
	}

	/** pc = "account*subject*body*amount": an Alipay order for the payment plugin, as the notify children. */
	private Reply alipayOrder(Need need, String pc) {
		if (need.error != 0) {
			return need;
		}
		String[] parts = pc == null ? new String[0] : pc.split("\\*", -1);
		if (parts.length < 4 || !parts[3].matches("[1-9]\\d*(\\.\\d{1,2})?")) {
			return new Reply(-1, "充值金额不正确");
		}
		Accounts.Account target = server.accounts.byId(parts[0]);
		if (target == null) {
			return new Reply(-1003, "账号错误");
		}
		String[][] fields = { { "partner", MERCHANT }, { "seller", MERCHANT }, { "out_trade_no", order(target, "alipay", parts[3]) },
				{ "subject", parts[1] }, { "body", parts[2] }, { "total_fee", "一口价：" + parts[3] },
				{ "notify_url", "http://127.0.0.1:" + server.getHttpPort() + "/api" }, { "sign", "" }, { "sign_type", "RSA" } };
		Reply reply = new Reply(0, "");
		reply.body.append("<notify>");
		for (String[] field : fields) {
			reply.body.append('<').append(field[0]).append('>').append(Codec.xml(field[1])).append("</").append(field[0]).append('>');
		}
		reply.body.append("</notify>");
		return reply;
	}

	/** pc = "account*subject*body*amount": a UnionPay order; answers its trade number. */
	private Reply unionpayOrder(Need need, String pc) {
		if (need.error != 0) {
			return need;
		}
		String[] parts = pc == null ? new String[0] : pc.split("\\*", -1);
		if (parts.length < 4 || !parts[3].matches("[1-9]\\d*(\\.\\d{1,2})?")) {
			return new Reply(-1, "充值金额不正确");
		}
		return new Reply(0, "").attr("trade_no", order(need.account, "unionpay", parts[3]));
	}

	/** ContentListRequest: the text kept under the id, as contentText. */
	private Reply content(Need need, String id) {
		if (need.error != 0) {
			return need;
		}
		String text = id == null ? null : server.contents.get(id);
		if (text == null) {
			return new Reply(-1, "暂无内容");
		}
		Reply reply = new Reply(0, "");
		reply.body.append("<contentText>").append(Codec.xml(text)).append("</contentText>");
		return reply;
	}

	/** pc = "bank,account,amount": a transfer the user says was made; kept as a report, credits nothing. */
	private Reply transferNotice(Need need, String pc) {
		if (need.error != 0) {
			return need;
		}
		String[] parts = pc == null ? new String[0] : pc.split(",", -1);
		if (parts.length < 3) {
			return new Reply(-1, "参数错误");
		}
		if (server.accounts.byId(parts[1]) == null) {
			return new Reply(-1003, "账号错误");
		}
		server.reports.add(need.account.id + " transfer " + pc);
		return new Reply(0, "转账通知已提交，" + parts[0] + "转账" + parts[2] + "元到账后将充入账号" + parts[1]);
	}

	/** CallRecordRequest: the talk time of the account's call-back calls, in seconds. */
	private Reply talkLength(Need need) {
		if (need.error != 0) {
			return need;
		}
		return new Reply(0, "").attr("talkLength", need.account.talkSeconds);
	}

	private Reply carrierCommand(Need need, String key) {
		if (need.error != 0) {
			return need;
		}
		String command = server.carrierCommands.get(key);
		if (command == null) {
			return new Reply(-1, "暂不支持该查询");
		}
		return new Reply(0, "").attr("ordercode", command);
	}

	private Reply friendPage(Need need, String pageSize, String page) {
		if (need.error != 0) {
			return need;
		}
		int size = pageSize != null && pageSize.matches("\\d+") && !"0".equals(pageSize) ? Integer.parseInt(pageSize) : 100;
		int number = page != null && page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
		java.util.List<String> friends;
		synchronized (need.account) {
			friends = new java.util.ArrayList<String>(need.account.friends);
		}
		Reply reply = new Reply(0, "").attr("totalpage", (friends.size() + size - 1) / size);
		for (int i = (number - 1) * size; i < Math.min(friends.size(), number * size); i++) {
			Accounts.Account f = server.accounts.byId(friends.get(i));
			if (f != null) {
				reply.body.append("<vcard account=\"").append(f.id).append("\" nickname=\"").append(Codec.xml(f.nickname))
						.append("\" phone=\"").append(Codec.xml(f.phone)).append("\"/>");
			}
		}
		return reply;
	}

	/** A voice clip posted as the raw body: stored, and its URL answered as fileloc. */
	private Reply upload(Need need, byte[] body) {
		if (need.error != 0) {
			return need;
		}
		if (body.length == 0) {
			return new Reply(-1, "文件为空");
		}
		String url = server.putFile("voice-" + need.account.id + "-" + java.util.UUID.randomUUID() + ".amr", body);
		Reply reply = new Reply(0, "");
		reply.body.append("<fileloc url=\"").append(Codec.xml(url)).append("\"/>");
		return reply;
	}

	/** The friends as vcards, and the ids dropped since the last pull (then forgotten). */
	private Reply roster(Need need) {
		if (need.error != 0) {
			return need;
		}
		java.util.List<String> friends;
		StringBuilder dropped = new StringBuilder();
		synchronized (need.account) {
			friends = new java.util.ArrayList<String>(need.account.friends);
			for (String id : need.account.droppedFriends) {
				dropped.append(dropped.length() > 0 ? "," : "").append(id);
			}
			need.account.droppedFriends.clear();
		}
		Reply reply = new Reply(0, "").attr("delrosters", dropped);
		for (String id : friends) {
			Accounts.Account f = server.accounts.byId(id);
			if (f != null) {
				reply.body.append("<vcard account=\"").append(f.id).append("\" nickname=\"").append(Codec.xml(f.nickname))
						.append("\" phone=\"").append(Codec.xml(f.phone)).append("\" userlevel=\"").append(f.vipLevel)
						.append("\" headimg=\"").append(Codec.xml(f.headImage)).append("\"/>");
			}
		}
		return reply;
	}

	/** pc = "account:ID" or "account:ID|name:NAME": the id. */
	private static String accountIn(String pc) {
		if (pc == null || !pc.startsWith("account:")) {
			return null;
		}
		String id = pc.substring("account:".length());
		return id.indexOf('|') < 0 ? id : id.substring(0, id.indexOf('|'));
	}

	/** Ends the friendship both ways; the other side learns it at its next roster pull. */
	private void dropFriends(Accounts.Account a, Accounts.Account b) {
		synchronized (a) {
			a.friends.remove(b.id);
		}
		synchronized (b) {
			if (b.friends.remove(a.id)) {
				b.droppedFriends.add(a.id);
			}
		}
	}

	/** 拉黑: the account goes on the blacklist and out of the friends. */
	private Reply block(Need need, String id) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account other = server.accounts.byId(id);
		if (other == null) {
			return new Reply(-1003, "该账号不存在");
		}
		dropFriends(need.account, other);
		synchronized (need.account) {
			if (!need.account.blacklist.contains(id)) {
				need.account.blacklist.add(id);
			}
		}
		return new Reply(0, "已加入黑名单");
	}

	private Reply unfriend(Need need, String id) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account other = server.accounts.byId(id);
		if (other == null || !need.account.friends.contains(id)) {
			return new Reply(-1, "该用户不是您的好友");
		}
		dropFriends(need.account, other);
		return new Reply(0, "删除好友成功");
	}

	/** Looks an account up by its phone: isexists 1 with its card, else 0. */
	private Reply findByPhone(Need need, String phone) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account f = server.accounts.byPhone(phone);
		if (f == null) {
			return new Reply(0, "").attr("isexists", 0);
		}
		return new Reply(0, "").attr("isexists", 1).attr("accountid", f.id).attr("nickname", f.nickname)
				.attr("userlevel", f.vipLevel).attr("headimg", f.headImage);
	}

	/** Adds the account to the friends, both ways; a blocked account comes off the blacklist. */
	private Reply befriend(Need need, String id) {
		if (need.error != 0) {
			return need;
		}
		Accounts.Account other = server.accounts.byId(id);
		if (other == null || other == need.account) {
			return new Reply(-1003, "该账号不存在");
		}
		synchronized (need.account) {
			need.account.blacklist.remove(id);
			if (!need.account.friends.contains(id)) {
				need.account.friends.add(id);
			}
		}
		synchronized (other) {
			if (!other.friends.contains(need.account.id)) {
				other.friends.add(need.account.id);
			}
		}
		return new Reply(0, "添加好友成功");
	}

	private Reply contactCount(Need need) {
		if (need.error != 0) {
			return need;
		}
		return new Reply(0, "").attr("total", need.account.contacts.size());
	}

	/** The accounts this account blocked, as FriendListRequest reads them. */
	private Reply blacklist(Need need) {
		if (need.error != 0) {
			return need;
		}
		Reply reply = new Reply(0, "");
		synchronized (need.account) {
			for (String id : need.account.blacklist) {
				Accounts.Account blocked = server.accounts.byId(id);
				reply.body.append("<vcard account=\"").append(Codec.xml(id)).append("\" nickname=\"")
						.append(Codec.xml(blocked == null ? "" : blocked.nickname)).append("\" phone=\"")
						.append(Codec.xml(blocked == null ? "" : blocked.phone)).append("\"/>");
			}
		}
		return reply;
	}

	/** pc = "account:a|account:b": takes those accounts off the blacklist. */
	private Reply unblock(Need need, String pc) {
		if (need.error != 0) {
			return need;
		}
		if (pc == null) {
			return new Reply(-1, "参数错误");
		}
		synchronized (need.account) {
			for (String entry : pc.split("\\|")) {
				need.account.blacklist.remove(entry.substring(entry.indexOf(':') + 1));
			}
		}
		return new Reply(0, "已移出黑名单");
	}

	private Reply contacts(Need need) {
		if (need.error != 0) {
			return need;
		}
		Reply reply = new Reply(0, "");
		synchronized (need.account) {
			for (String[] contact : need.account.contacts) {
				StringBuilder phones = new StringBuilder();
				for (int i = 1; i < contact.length; i++) {
					phones.append(i > 1 ? "," : "").append(contact[i]);
				}
				reply.body.append("<contact name=\"").append(Codec.xml(contact[0])).append("\" phone=\"")
						.append(Codec.xml(phones.toString())).append("\"/>");
			}
		}
		return reply;
	}

	/** pc = one contact per line: name TAB number TAB number...; replaces the stored backup. */
	private Reply backUpContacts(Need need, String pc) {
		if (need.error != 0) {
			return need;
		}
		if (pc == null) {
			return new Reply(-1, "参数错误");
		}
		java.util.List<String[]> contacts = new java.util.ArrayList<String[]>();
		for (String line : pc.split("\n")) {
			if (line.trim().length() > 0) {
				contacts.add(line.split("\t"));
			}
		}
		synchronized (need.account) {
			need.account.contacts = contacts;
		}
		return new Reply(0, "备份成功，共" + contacts.size() + "个联系人");
	}

	/** Writes each item (of the kind, when one is given) as an element with its attributes. */
	private static void appendItems(Reply reply, java.util.List<StandInServer.Item> items, String kind) {
		synchronized (items) {
			for (StandInServer.Item item : items) {
				if (kind != null && !kind.equals(item.kind)) {
					continue;
				}
				reply.body.append('<').append(item.tag);
				for (Map.Entry<String, String> attr : item.attrs.entrySet()) {
					if (!"to".equals(attr.getKey())) {
						reply.body.append(' ').append(attr.getKey()).append("=\"").append(Codec.xml(attr.getValue())).append('"');
					}
				}
				reply.body.append('>');
				appendItems(reply, item.children, null);
				reply.body.append("</").append(item.tag).append('>');
			}
		}
	}
}
