package alvoVan.max.request2;

/**
 * Names of the interface codes for the request log.
 */
public final class InterfaceLabels {

	public static String getLabel(int code) {
		switch (code) {
		case 4112: return "CardTypeList";
		case 4144: return "Register";
		case 4145: return "RegTime";
		case 4160: return "Login";
		case 4176: return "ContactUpload";
		case 4192: return "ContactList";
		case 4208: return "ContactPage";
		case 4432: return "ContactCount";
		case 4448: return "LoginRequest";
		case 4544: return "CallBack";
		case 4608: return "PasswordAsk";
		case 4624: return "PasswordGet";
		case 4640: return "Balance";
		case 4641: return "Banner";
		case 4656: return "BusinessList";
		case 4672: return "PayInfo";
		case 4688: return "BusinessReserve";
		case 4704: return "ShareText";
		case 4736: return "Nickname";
		case 4752: return "AvatarUpload";
		case 4768: return "ChangePassword";
		case 4784: return "ContentList";
		case 4800: return "Transfer";
		case 4816: return "Recharge";
		case 4832: return "RechargeQuery";
		case 4848: return "Feedback";
		case 4880: return "SwitchConfig";
		case 4896: return "SmsRegister";
		case 4960: return "CouponList";
		case 4976: return "BlackList";
		case 4992: return "AccountInfo";
		case 5008: return "AccountRegister";
		case 5024: return "AccountQuery";
		case 5040: return "ProductCode";
		case 5072: return "Roster";
		case 5120: return "Report";
		case 5168: return "Batch";
		case 5456: return "MenuList";
		case 5520: return "SmsSubmit";
		case 5521: return "Order";
		case 5648: return "FriendDelete";
		case 5664: return "NewsPic";
		case 5696: return "NotifyList";
		case 5712: return "CallRecord";
		case 5728: return "PayOrder";
		case 5760: return "AlipayNotify";
		case 5856: return "UserContact";
		default: return String.valueOf(code);
		}
	}
}
