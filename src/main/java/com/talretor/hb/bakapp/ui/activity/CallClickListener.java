/*
 * Places a call for the open chat when clicked. The number is the contact's first phone, or the
 * chat id when there is no contact or it has no phones. One fixed id goes to a call-back to a
 * fixed number instead of a free call.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talretor.hb.bakapp.util.CallRouter;

final class CallClickListener implements View.OnClickListener {
    final ChatActivity activity;
    CallClickListener(ChatActivity activity) { this.activity = activity; }
    public final void onClick(View v) {
    	String phoneNumber = "";//打电话的号码
    	if(activity.contact != null && activity.contact.phones.size() > 0){
    		phoneNumber = activity.contact.phones.get(0);
    	}else{
    		phoneNumber = activity.chatId;
    	}
    	if(phoneNumber.equals("00000000")){
    		CallRouter.callBack(activity.activityContext,"01234567890");
    	}else{
    		//拨打免费电话
    		CallRouter.freeCall(activity.activityContext, phoneNumber);
    	}
			
		}
}
