/*
 * Decides whether VoipService should reconnect when a network status message arrives. Codes 1 and
 * default reconnect only when Wi-Fi is not connected, and code 1 also needs the service's current
 * network to report CONNECTED. Code 3 always reconnects, and codes 2 and 4 trigger nothing.
 */
package alvoVan.max.voip;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.network.NetworkUtils;

 final class NetworkStatusHandler extends Handler {
	    final VoipService voipService;
	    NetworkStatusHandler(VoipService voipService){
	    	this.voipService=voipService;
	    }
	    @Override
	    public final void handleMessage(final Message msg) {
	        // The status code travels in arg1; msg.what plays no part in the choice.
	        final int state = msg.arg1;
	        Log.i("ua.service", "on network status changed --> " + state);
	        switch (state) {
	            case 1:
	            	if (!NetworkUtils.isWifiConnected()) {
	            	
				 NetworkInfo mNetworkInfo = this.voipService.getCurrentNetworkInfo();
	            		NetworkInfo.DetailedState detailedState =mNetworkInfo.getDetailedState();
	            		LogUtil.log("未知网络状态====>"+detailedState+" || "+NetworkInfo.DetailedState.CONNECTED);
	            		if(detailedState!=null&&detailedState.equals(NetworkInfo.DetailedState.CONNECTED)){
	            			this.voipService.reconnect();
	            		}
	            	}
	                break;
	            case 2:
	                if (!NetworkUtils.isWifiConnected()) {
	                }
	                break;
	            case 3: {
	                // This is the only case that reconnects without checking Wi-Fi first.
	                this.voipService.reconnect();
	                break;
	            }
	            case 4:
	                break;
	            default: {
	            	if (!NetworkUtils.isWifiConnected()) {
	            	   this.voipService.reconnect();
	            	}
	                break;
	            }
	        }
	        super.handleMessage(msg);
	    }
	}
