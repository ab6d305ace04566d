// Stand-in for pjsip's Java binding (pjsua): an in-memory SIP user agent, no audio, no network; the far end answers, incoming_call plays the SIP server delivering a call.
package org.pjsip.pjsua;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class pjsua implements pjsuaConstants {
	/** time a request takes to the server and back */
	static final long NET_DELAY_MS = 100;
	/** the far end rings this long before it answers */
	static final long ANSWER_DELAY_MS = 1000;
	static final int MAX_ACCOUNTS = 8;
	static final int MAX_CALLS = 4;

	/** what the far end answers to the next outgoing calls: 200 picks up, a SIP code (486, 603, ...) refuses */
	public static volatile int peerAnswerCode = 200;

	private static final Object lock = new Object();
	private static boolean created;
	private static boolean initialised;
	private static boolean started;
	private static Callback callback;
	/** counts library restarts: events of an older library are dropped */
	private static int generation;
	private static int transportCount;
	private static final pjsua_acc_config[] accounts = new pjsua_acc_config[MAX_ACCOUNTS];
	private static final pjsua_call_info[] calls = new pjsua_call_info[MAX_CALLS];
	private static final boolean[] outgoing = new boolean[MAX_CALLS];
	private static final HashMap<String, Short> codecPriorities = new HashMap<String, Short>();

	/** pjsip's worker: every callback runs here, after the call that caused it has returned */
	private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "pjsua-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public static pj_str_t pj_str_copy(String s) {
		return new pj_str_t(s);
	}

	public static int create() {
		synchronized (lock) {
			created = true;
			return PJ_SUCCESS;
		}
	}

	public static void setCallbackObject(Callback cb) {
		synchronized (lock) {
			callback = cb;
		}
	}

	public static void config_default(pjsua_config cfg) {
		cfg.thread_cnt = 1;
		cfg.stun_srv_cnt = 0;
	}

	public static void logging_config_default(pjsua_logging_config cfg) {
		cfg.console_level = 4;
		cfg.level = 5;
		cfg.msg_logging = PJ_TRUE;
	}

	public static void media_config_default(pjsua_media_config cfg) {
		cfg.channel_count = 1;
		cfg.has_ioqueue = PJ_TRUE;
		cfg.no_vad = PJ_FALSE;
	}

	public static void csipsimple_config_default(csipsimple_config cfg) {
	}

	public static void transport_config_default(pjsua_transport_config cfg) {
		cfg.port = 5060;
	}

	public static void acc_config_default(pjsua_acc_config cfg) {
		cfg.reg_timeout = 300;
		cfg.ka_interval = 15;
		cfg.register_on_acc_add = PJ_TRUE;
		cfg.transport_id = -1;
	}

	public static int csipsimple_init(pjsua_config cfg, pjsua_logging_config logCfg, pjsua_media_config mediaCfg,
			csipsimple_config sipCfg) {
		synchronized (lock) {
			if (!created || cfg == null) {
				return PJ_EINVAL;
			}
			initialised = true;
			return PJ_SUCCESS;
		}
	}

	public static int transport_create(pjsip_transport_type_e type, pjsua_transport_config cfg, int[] id) {
		synchronized (lock) {
			if (!initialised || cfg.port < 0 || cfg.port > 65535) {
				return PJ_EINVAL;
			}
			id[0] = transportCount++;
			return PJ_SUCCESS;
		}
	}

	public static int media_transports_create(pjsua_transport_config cfg) {
		synchronized (lock) {
			return initialised ? PJ_SUCCESS : PJ_EINVAL;
		}
	}

	public static int start() {
		synchronized (lock) {
			if (!initialised) {
				return PJ_EINVAL;
			}
			started = true;
			return PJ_SUCCESS;
		}
	}

	/** stops the library: accounts and calls are dropped without events */
	public static int csipsimple_destroy() {
		synchronized (lock) {
			generation++;
			created = initialised = started = false;
			transportCount = 0;
			for (int i = 0; i < MAX_ACCOUNTS; i++) {
				accounts[i] = null;
			}
			for (int i = 0; i < MAX_CALLS; i++) {
				calls[i] = null;
			}
			codecPriorities.clear();
			return PJ_SUCCESS;
		}
	}

	public static int codec_set_priority(pj_str_t codec, short priority) {
		synchronized (lock) {
			if (!initialised || codec == null) {
				return PJ_EINVAL;
			}
			codecPriorities.put(codec.getPtr(), priority);
			return PJ_SUCCESS;
		}
	}

	public static int acc_add(pjsua_acc_config cfg, int isDefault, int[] id) {
		synchronized (lock) {
			if (!initialised || cfg.id == null || cfg.transport_id >= transportCount) {
				return PJ_EINVAL;
			}
			for (int i = 0; i < MAX_ACCOUNTS; i++) {
				if (accounts[i] == null) {
					accounts[i] = cfg;
					id[0] = i;
					if (cfg.register_on_acc_add == PJ_TRUE) {
						register(i, true);
					}
					return PJ_SUCCESS;
				}
			}
			return PJ_EINVAL;
		}
	}

	public static int acc_modify(int accId, pjsua_acc_config cfg) {
		synchronized (lock) {
			if (!hasAccount(accId) || cfg.id == null) {
				return PJ_EINVAL;
			}
			accounts[accId] = cfg;
			return PJ_SUCCESS;
		}
	}

	public static int acc_del(int accId) {
		synchronized (lock) {
			if (!hasAccount(accId)) {
				return PJ_EINVAL;
			}
			accounts[accId] = null;
			return PJ_SUCCESS;
		}
	}

	/** renew 1 registers, 0 unregisters; the answer comes to Callback.on_reg_state */
	public static int acc_set_registration(int accId, int renew) {
		synchronized (lock) {
			if (!started || !hasAccount(accId)) {
				return PJ_EINVAL;
			}
			register(accId, renew != 0);
			return PJ_SUCCESS;
		}
	}

	public static int call_make_call(int accId, pj_str_t uri, long options, Object userData, Object msgData, int[] callId) {
		synchronized (lock) {
			if (!started || !hasAccount(accId) || uri == null || !uri.getPtr().startsWith("sip:")) {
				return PJ_EINVAL;
			}
			int id = freeCallSlot();
			if (id < 0) {
				return PJ_EINVAL;
			}
			final pjsua_call_info call = newCall(id, uri.getPtr(), pjsip_inv_state.PJSIP_INV_STATE_CALLING);
			outgoing[id] = true;
			callId[0] = id;
			final int answer = peerAnswerCode;
			later(NET_DELAY_MS, new Runnable() {
				public void run() {
					fireCallState(call);
				}
			});
			later(2 * NET_DELAY_MS, new Runnable() {
				public void run() {
					if (setState(call, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY, 180)) {
						fireCallState(call);
					}
				}
			});
			later(ANSWER_DELAY_MS, new Runnable() {
				public void run() {
					if (answer >= 200 && answer < 300) {
						if (setState(call, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, answer)) {
							fireMediaActive(call);
							fireCallState(call);
						}
					} else if (setState(call, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, answer)) {
						fireCallState(call);
					}
				}
			});
			return PJ_SUCCESS;
		}
	}

	/** the SIP server's part: delivers a call from the user to the first account ("sip:from@" its host); the call's id, -1 if none can take it */
	public static int incoming_call(String from) {
		synchronized (lock) {
			int accId = 0;
			while (accId < MAX_ACCOUNTS && accounts[accId] == null) {
				accId++;
			}
			int id = freeCallSlot();
			if (!started || accId == MAX_ACCOUNTS || id < 0) {
				return -1;
			}
			String host = accounts[accId].id.getPtr().substring(accounts[accId].id.getPtr().indexOf('@') + 1);
			final pjsua_call_info call = newCall(id, "sip:" + from + "@" + host, pjsip_inv_state.PJSIP_INV_STATE_INCOMING);
			outgoing[id] = false;
			final int acc = accId;
			later(NET_DELAY_MS, new Runnable() {
				public void run() {
					Callback cb;
					int callId;
					synchronized (lock) {
						callId = indexOf(call);
						cb = callback;
					}
					if (callId >= 0 && cb != null) {
						cb.on_incoming_call(acc, callId, new SWIGTYPE_p_pjsip_rx_data());
					}
				}
			});
			return id;
		}
	}

	/** answers an incoming call: 1xx rings, 2xx picks up, 3xx and above refuses */
	public static int call_answer(int callId, long code, pj_str_t reason, Object msgData) {
		synchronized (lock) {
			final pjsua_call_info call = callAt(callId);
			if (call == null || outgoing[callId] || (call.state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING
					&& call.state != pjsip_inv_state.PJSIP_INV_STATE_EARLY) || code < 100 || code > 699) {
				return PJ_EINVAL;
			}
			pjsip_inv_state next = code < 200 ? pjsip_inv_state.PJSIP_INV_STATE_EARLY
					: code < 300 ? pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED : pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
			setState(call, call.state, next, (int) code);
			final boolean talking = next == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
			later(NET_DELAY_MS, new Runnable() {
				public void run() {
					if (talking) {
						fireMediaActive(call);
					}
					fireCallState(call);
				}
			});
			return PJ_SUCCESS;
		}
	}

	/** ends a call: an unanswered outgoing call is cancelled (487), an unanswered incoming one declined (603) */
	public static int call_hangup(int callId, long code, pj_str_t reason, Object msgData) {
		synchronized (lock) {
			final pjsua_call_info call = callAt(callId);
			if (call == null || call.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
				return PJ_EINVAL;
			}
			int status = call.last_status_code;
			if (call.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
				status = code != 0 ? (int) code : outgoing[callId] ? 487 : 603;
			}
			setState(call, call.state, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, status);
			later(NET_DELAY_MS, new Runnable() {
				public void run() {
					fireCallState(call);
				}
			});
			return PJ_SUCCESS;
		}
	}

	public static int call_get_info(int callId, pjsua_call_info info) {
		synchronized (lock) {
			pjsua_call_info call = callAt(callId);
			if (call == null) {
				return PJ_EINVAL;
			}
			info.state = call.state;
			info.last_status_code = call.last_status_code;
			info.remote_info = call.remote_info;
			info.media_status = call.media_status;
			info.conf_slot = call.conf_slot;
			return PJ_SUCCESS;
		}
	}

	public static pj_str_t call_dump(int callId, int withMedia, String indent) {
		synchronized (lock) {
			pjsua_call_info call = callAt(callId);
			if (call == null) {
				return new pj_str_t("");
			}
			String text = indent + "Call " + callId + ": " + (outgoing[callId] ? "to " : "from ") + call.remote_info.getPtr()
					+ ", " + call.state + " (" + call.last_status_code + ")";
			if (withMedia != 0) {
				text += "\n" + indent + "  media: " + call.media_status + ", conference slot " + call.conf_slot;
			}
			return new pj_str_t(text);
		}
	}

	public static int send_dtmf_info(int callId, pj_str_t digits) {
		synchronized (lock) {
			pjsua_call_info call = callAt(callId);
			return call != null && call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && digits != null ? PJ_SUCCESS : PJ_EINVAL;
		}
	}

	/** slot 0 is the sound device, each call has its own slot; there is no audio to route */
	public static int conf_connect(int source, int sink) {
		synchronized (lock) {
			return isSlot(source) && isSlot(sink) ? PJ_SUCCESS : PJ_EINVAL;
		}
	}

	public static int conf_adjust_tx_level(int slot, float level) {
		synchronized (lock) {
			return isSlot(slot) && level >= 0 ? PJ_SUCCESS : PJ_EINVAL;
		}
	}

	public static int conf_adjust_rx_level(int slot, float level) {
		synchronized (lock) {
			return isSlot(slot) && level >= 0 ? PJ_SUCCESS : PJ_EINVAL;
		}
	}

	// ---- engine ----

	private static boolean hasAccount(int accId) {
		return accId >= 0 && accId < MAX_ACCOUNTS && accounts[accId] != null;
	}

	private static pjsua_call_info callAt(int callId) {
		return callId >= 0 && callId < MAX_CALLS ? calls[callId] : null;
	}

	private static boolean isSlot(int slot) {
		return slot == 0 || (slot > 0 && slot <= MAX_CALLS && calls[slot - 1] != null);
	}

	private static int freeCallSlot() {
		for (int i = 0; i < MAX_CALLS; i++) {
			if (calls[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private static pjsua_call_info newCall(int id, String remote, pjsip_inv_state state) {
		pjsua_call_info call = new pjsua_call_info();
		call.state = state;
		call.remote_info = new pj_str_t(remote);
		call.conf_slot = id + 1;
		calls[id] = call;
		return call;
	}

	/** moves a live call from one state to the next; false when it has moved on (hung up) meanwhile */
	private static boolean setState(pjsua_call_info call, pjsip_inv_state from, pjsip_inv_state to, int status) {
		synchronized (lock) {
			if (call.state != from || indexOf(call) < 0) {
				return false;
			}
			call.state = to;
			call.last_status_code = status;
			call.media_status = to == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE
					: pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
			return true;
		}
	}

	private static int indexOf(pjsua_call_info call) {
		for (int i = 0; i < MAX_CALLS; i++) {
			if (calls[i] == call) {
				return i;
			}
		}
		return -1;
	}

	/** the registrar takes an account with a user name and a password, and answers 401 otherwise */
	private static void register(final int accId, final boolean renew) {
		pjsip_cred_info cred = accounts[accId].cred_info;
		final int code = !renew || (cred.username != null && cred.username.getPtr().length() > 0
				&& cred.data != null && cred.data.getPtr().length() > 0) ? 200 : 401;
		final int gen = generation;
		later(NET_DELAY_MS, new Runnable() {
			public void run() {
				Callback cb;
				synchronized (lock) {
					if (gen != generation || accounts[accId] == null) {
						return;
					}
					cb = callback;
				}
				if (cb != null) {
					cb.on_reg_state(accId, code);
				}
			}
		});
	}

	private static void fireMediaActive(pjsua_call_info call) {
		Callback cb;
		int id;
		synchronized (lock) {
			id = indexOf(call);
			cb = callback;
		}
		if (id >= 0 && cb != null) {
			cb.on_call_media_state(id);
		}
	}

	/** reports the call's state; a disconnected call is freed once the callback has read it */
	private static void fireCallState(pjsua_call_info call) {
		Callback cb;
		int id;
		synchronized (lock) {
			id = indexOf(call);
			cb = callback;
		}
		if (id < 0) {
			return;
		}
		if (cb != null) {
			cb.on_call_state(id, new pjsip_event());
		}
		synchronized (lock) {
			if (call.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED && calls[id] == call) {
				calls[id] = null;
			}
		}
	}

	private static void later(long delayMs, final Runnable task) {
		final int gen = generation;
		worker.schedule(new Runnable() {
			public void run() {
				synchronized (lock) {
					if (gen != generation) {
						return;
					}
				}
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, delayMs, TimeUnit.MILLISECONDS);
	}
}
