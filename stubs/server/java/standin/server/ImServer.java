// Stand-in for the app's backend, for running the app here: the IM socket server (JSON frames ended by '\0').
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class ImServer implements Runnable {

	private final Accounts accounts;
	private final ServerSocket serverSocket;
	/** Logged-in connections by bare account id. */
	private final Map<String, Connection> online = new HashMap<String, Connection>();

	ImServer(Accounts accounts, int port) throws IOException {
		this.accounts = accounts;
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
	}

	int getPort() {
		return serverSocket.getLocalPort();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(new Connection(socket), "im-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		java.util.List<Connection> all;
		synchronized (online) {
			all = new java.util.ArrayList<Connection>(online.values());
		}
		for (Connection c : all) {
			c.close();
		}
	}

	private static String bareId(String jid) {
		int at = jid.indexOf('@');
		return at >= 0 ? jid.substring(0, at) : jid;
	}

	private final class Connection implements Runnable {
		private final Socket socket;
		private String account;

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b != 0) {
						frame.write(b);
						continue;
					}
					String text = new String(frame.toByteArray(), "UTF-8").trim();
					frame.reset();
					if (text.length() > 0 && !handle(text)) {
						break;
					}
				}
			} catch (IOException e) {
				// connection dropped
			}
			close();
		}

		/** Returns false when the connection is to be closed. */
		@SuppressWarnings("unchecked")
		private boolean handle(String text) {
			Map<String, Object> packet;
			try {
				packet = (Map<String, Object>) Json.parse(text);
			} catch (RuntimeException e) {
				return true;
			}
			String type = String.valueOf(packet.get("TYPE"));
			Object seq = packet.get("SEQ");
			Map<String, Object> parm = packet.get("PARM") instanceof Map
					? (Map<String, Object>) packet.get("PARM") : new HashMap<String, Object>();
			if ("visit.login".equals(type)) {
				return login(seq, parm);
			} else if ("visit.logout".equals(type)) {
				return false;
			} else if ("message.indication".equals(type)) {
				if (account == null) {
					send(ack(seq, -1, "not logged in", null));
					return false;
				}
				relay(seq, parm);
			}
			return true;
		}

		private boolean login(Object seq, Map<String, Object> parm) {
			String uid = parm.get("UID") == null ? "" : bareId(String.valueOf(parm.get("UID")));
			Accounts.Account a = accounts.byId(uid);
			if (a == null) {
				send(ack(seq, -1003, "no such account", null));
				return false;
			}
			String expected = Codec.md5(Codec.md5(a.password) + parm.get("NONCE"));
			if (!expected.equals(parm.get("RESP"))) {
				send(ack(seq, -1001, "wrong password", null));
				return false;
			}
			account = a.id;
			// A new login of the account takes its messages; an earlier connection stays open until its client closes it.
			synchronized (online) {
				online.put(account, this);
			}
			send(ack(seq, 0, null, UUID.randomUUID().toString()));
			return true;
		}

		private void relay(Object seq, Map<String, Object> parm) {
			String to = parm.get("TO") == null ? "" : bareId(String.valueOf(parm.get("TO")));
			Connection peer;
			synchronized (online) {
				peer = online.get(to);
			}
			if (peer == null) {
				return;
			}
			Map<String, Object> push = new LinkedHashMap<String, Object>();
			push.put("FROM", account);
			push.put("TAG", parm.get("TAG") == null ? "" : parm.get("TAG"));
			push.put("TYPE", parm.get("TYPE") == null ? "chat" : parm.get("TYPE"));
			push.put("BODY", parm.get("BODY") == null ? "" : parm.get("BODY"));
			Map<String, Object> packet = new LinkedHashMap<String, Object>();
			packet.put("VER", "1.0");
			packet.put("TYPE", "push.message");
			packet.put("SEQ", seq == null ? "" : seq);
			packet.put("PARM", push);
			peer.send(packet);
		}

		private Map<String, Object> ack(Object seq, int code, String err, String token) {
			Map<String, Object> packet = new LinkedHashMap<String, Object>();
			packet.put("VER", "1.0");
			packet.put("TYPE", "ack");
			packet.put("SEQ", seq == null ? "" : seq);
			packet.put("CODE", Integer.valueOf(code));
			if (err != null) {
				packet.put("ERR", err);
			}
			Map<String, Object> parm = new LinkedHashMap<String, Object>();
			if (token != null) {
				parm.put("TOKEN", token);
			}
			packet.put("PARM", parm);
			return packet;
		}

		synchronized void send(Map<String, Object> packet) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((Json.write(packet) + "\0").getBytes("UTF-8"));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			if (account != null) {
				synchronized (online) {
					if (online.get(account) == this) {
						online.remove(account);
					}
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
