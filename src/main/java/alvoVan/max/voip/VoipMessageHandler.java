/*
 * Dispatches VoipService messages by their what code, with the finished request object in obj.
 * Code 265 re-registers the user. Code 5696 handles a notification list: it stores each message,
 * starts an "arrived" BatchTask per message, raises unread counts per key, sends broadcasts and
 * refreshes the sms screen when it is showing. Codes 5520 and 5168 only log whether the SMS submit
 * or the BatchTask succeeded.
 */
package alvoVan.max.voip;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.ui.activity.HBComMessageApp;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.request2.BatchTask;
import alvoVan.max.request2.NotifyListRequest;
import alvoVan.max.request2.SmsSubmitRequest;
import alvoVan.max.project.im.model.PushMessage;
import alvoVan.max.project.im.MaxApplication;

import java.util.HashMap;

 final class VoipMessageHandler extends Handler {
	    final VoipService voipService;
	    VoipMessageHandler(VoipService voipService) {
	        this.voipService = voipService;
	    }

	    @Override
	    public final void handleMessage(final Message msg) {
	        switch (msg.what) {
	           
	        case 265: {
	            	// wait_online is excluded so that a registration already in progress is not
	            	// started a second time.
	            	if (this.voipService.regState != OnlineState.online && this.voipService.regState != OnlineState.wait_online) {
	                    // Not registered, let's re-register
	            		this.voipService.registerUser();
	                }
	            	break;
	            }
	        case 5696:{
	        	NotifyListRequest notifyListRequest=((NotifyListRequest)(msg.obj));
	        	MaxApplication.getInstance().notifyList=notifyListRequest.getNotifies();
	        	// An empty timestamp keeps the one stored before; only a non-empty value replaces
	        	// it.
	        	if(notifyListRequest.getTimestamp().length()!=0){
	        		MaxApplication.setTimestamp(notifyListRequest.getTimestamp());
	        	}
        		// notifyList is assigned before this check, so a null or empty list still replaces
        		// the application's list but skips all counting and broadcasting.
        		if(notifyListRequest.getNotifies()!=null&&notifyListRequest.getNotifies().size()>0){
        			// message count per key
        			HashMap<String, Integer> map = new HashMap<String, Integer>();
        			PushMessage useIntentMessage=null;
        			// key -> index of the sms message in the list
        			HashMap<String,Integer> mapSms=new HashMap<String,Integer>();
        			for (int i = 0; i < notifyListRequest.getNotifies().size(); i++) {
        				PushMessage messageTemp=notifyListRequest.getNotifies().get(i);
        				LogUtil.d("getReqBatchID()-->",messageTemp.getContent());
	        			// Every message starts its own thread running a BatchTask, given this
	        			// handler and the message content; these threads are never joined.
	        			Thread thread=new Thread(new BatchTask(this,"arrived",messageTemp.getContent()));
	        			thread.start();
	        			SmsStore.insertMsg(messageTemp);
	        			MaxApplication.getInstance().pushMessages.add(messageTemp);
	        			// Only the last type-3 message in the list is kept here, so at most one
	        			// such broadcast is sent.
	        			if(messageTemp.getType()==3){
	        				useIntentMessage=messageTemp;
	        			}else if(messageTemp.getType()==2){
	        				// A later type-2 message with the same key overwrites the earlier
	        				// index. For example, keys A, A, B give two SMS broadcasts: one for
	        				// the second A and one for B.
	        				mapSms.put(messageTemp.getKey(), i);
	        			}
	        			// Counts messages of every type per key. For example, three messages with
	        			// key A add 3 to A's count through a single addMessageCount call.
	        			if (map.containsKey(messageTemp.getKey())) {
							int intTemp = map.get(messageTemp.getKey());
							intTemp++;
							map.put(messageTemp.getKey(), intTemp);
						} else {
							map.put(messageTemp.getKey(), 1);
						}
	        		}
	        		if(map.size()>0){ 
						for (String key : map.keySet()) {
							MaxApplication.addMessageCount(key,
									map.get(key));
						}
					}
        		// When notifications are disabled the broadcast is dropped, not deferred; storage
        		// and counting above have already happened.
        		if(useIntentMessage!=null){
        			if(MaxApplication.getInstance().isNotifyEnabled()){
        				this.voipService.sendBroadCast(useIntentMessage);
        			}
        		} 
	        		if(mapSms.size()>0){
	        				 for(int integer:mapSms.values()){
	     	        			 this.voipService.sendSmsBroadCast(notifyListRequest.getNotifies().get(integer));
	     	        		 }
	        		}
	        		
	        		// Refreshes the sms activity only when it is the one currently shown; any
	        		// exception is caught and printed so it cannot escape the handler.
	        		try {
		          		if(MaxApplication.getInstance().getMainActivity()!=null&&MaxApplication.getInstance().getMainActivity().getCurrentActivity()!=null&&MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms")!=null){
		        				if(MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms").equals(MaxApplication.getInstance().getMainActivity().getCurrentActivity())){
		        					HBComMessageApp messageApp=(HBComMessageApp)MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms");
		        					this.voipService.getApplicationContext();
		        					messageApp.refresh();
		        				} 
		        		}
		          		} catch (Exception e) {
		          			e.printStackTrace();
						}

	        	}
	        	break;
	        	
	        }
	        case 5520:{
	        	 
	        	SmsSubmitRequest req=(SmsSubmitRequest)(msg.obj);
	        	 if(req.isSuccess()){
	        		LogUtil.d("Voipservice", "短信上传成功");
	         }else{
	        	 LogUtil.d("voipservice", "短信上传失败的原因："+req.getErrorMessage());
	         }
	        	 break;
	        }
	        case 5168:{
	         if(((BatchTask)msg.obj).isSuccess()){
	        	 LogUtil.print("----------VoipService请求统计接口成功--------------");
	         }else{
	        	 LogUtil.print("----------VoipService请求统计接口失败--------------");
	         }
	         break;
	        }
	        default:
	        	break;
	        }
	        super.handleMessage(msg);
	    }
	}
