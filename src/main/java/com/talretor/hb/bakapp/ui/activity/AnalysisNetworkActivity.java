/*
 * Runs a step-by-step network health check for the app's master server and shows its progress as a
 * spinning image plus a percentage-style status text. onCreate splits the configured master domain
 * into host and port, reads the Wi‑Fi DHCP info and wires the start button and back button to
 * listener classes that receive this activity. The check state fields are shared with those
 * helpers and with the NetworkHandler built on this activity. onStop wipes that state and cancels
 * any pending NetworkCheckTask, so a check cannot continue after the screen is left.
 * checkUrlConnection is a static HTTP probe that reports success or failure as Chinese text.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.sms.DomainConfig;

import java.net.InetAddress;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络分析
 */
public class AnalysisNetworkActivity extends Activity {
	
	
	
	
    /**
     * checkStep and progress both restart at 0 whenever onStop runs.
     */
    int checkStep=0;    //步骤
    int progress = 0;    //进度
    /**检查项信息**/
    String ipAddress = null;   //手机ip
    String simType = null;  //手机卡类型
    String netType = null;  //网络类型
    String netState = null;  //网络连接状态
    String serverAddress = null; //主服务器地址
    String dnsAddress = null;  //dns
    String serverDomain = null;  //服务器域名解析
    String connServer = null;  //连接主服务器
    String connCallServer = null; //连接呼叫服务器
    String openWangye = null;  //打开网页
    String resultText = null;    //检测结果
    


	private WifiManager wifiManager;
	DhcpInfo dhcpInfo;

	public static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	TextView statusText;
	private Button parseButton;
	Animation rotateAnimation;
	ImageView statusImage;

	/** 主服务器的主机和端口 **/
	String host = "";
	String port = "";
	
	InetAddress serverAddress1 = null;
	InetAddress serverAddress2 = null;



	/**
	 * The handler holds this activity, and NetworkCheckTask runs are posted to it, which is why
	 * onStop can cancel them with removeCallbacks.
	 */
	Handler handler = new NetworkHandler(this);
	

	/**检测连接状态**/
    NetworkCheckTask checkTask;
    boolean checking=false;
    /**
     * Static, so its value is shared by every instance of this activity rather than reset with the
     * other check fields in onStop.
     */
    public static int checkRound=0;
    /** The SIM's carrier on a mobile network: 0 China Mobile, 1 China Unicom, 2 China Telecom, 3 other. */
    static int simOperatorType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checknet_activity);
		
		((TextView)findViewById(R.id.tv_title)).setText("服务体检");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new AnalysisNetworkFinishClickListener(AnalysisNetworkActivity.this));
		String url = DomainConfig.vMasterDomain.substring(7);
		String []domain = url.split(":");
		host = domain[0];
		port = ":"+domain[1];
		
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// DHCP info is read once here and not refreshed on resume.
		dhcpInfo = wifiManager.getDhcpInfo();

		statusImage = (ImageView) findViewById(R.id.ImageView01);
		statusImage.setImageResource(R.drawable.r);
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotaterepeat);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);

		statusText = (TextView) findViewById(R.id.tv);

		parseButton = (Button) findViewById(R.id.jiexi);
		parseButton.setOnClickListener(new StartCheckClickListener(AnalysisNetworkActivity.this));
	}

	/**
	 * Set true by onResume and false by onStop.
	 */
	boolean resumed = true;
	
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Only "100" (finished) and "0" (idle) are kept as they are. Any other value means a check
        // was cut off, and since onStop already cleared its state, the screen is reset to the idle
        // "0" view.
        if(statusText.getText().toString().equals("100")||statusText.getText().toString().equals("0")){
            if(statusText.getText().toString().equals("100")){
                statusImage.setImageResource(R.drawable.checknetok);
                parseButton.setText("重新体检");
            }else if(statusText.getText().toString().equals("0")){
                statusImage.setImageResource(R.drawable.r);
                parseButton.setText("立即体检");
            }
            statusImage.clearAnimation();
        }else{
            statusText.setText("0");
            statusImage.setImageResource(R.drawable.r);
            statusImage.clearAnimation();
            parseButton.setText("立即体检");
        }
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        
        serverAddress1 = null;
        serverAddress2 = null;
        networkInfo = null;
        connectivityManager = null;
         ipAddress = null;   //手机ip
         simType = null;  //手机卡类型
         netType = null;  //网络类型
         netState = null;  //网络连接状态
         serverAddress = null; //主服务器地址
         dnsAddress = null;  //dns
         serverDomain = null;  //服务器域名解析
         connCallServer = null;  //连接呼叫服务器
         connServer = null;  //连接主服务器
         openWangye = null;  //打开网页
         checkStep=0;
         progress = 0;
         checking = false;
         // Removing the posted task stops it from running once the activity is no longer visible.
         // The reference is then nulled so a new check starts fresh.
         if(checkTask!=null){
             handler.removeCallbacks(checkTask);
             checkTask=null;
         }
         
        
    }

    /**
     * Sends one GET with 30-second connect and read timeouts. Status 200 or 500 returns "连接成功";
     * any other status, or any exception including a timeout, returns "连接失败".
     */
    public static String checkUrlConnection(String httpUrl) {
	    String result = "连接失败";
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpClient httpClient = new DefaultHttpClient(params); 
        HttpGet get = new HttpGet(httpUrl); 
        HttpResponse response;
        try {
            response = httpClient.execute(get);
            Log.i("AnalysisNetworkActivity", response.getStatusLine().getStatusCode()+"");
            int responseCode = response.getStatusLine().getStatusCode();
            if(responseCode==200||responseCode==500){
                result = "连接成功";
            }else{
                result = "连接失败";
            }
        } catch (Exception e) {
            result = "连接失败";
            e.printStackTrace();
        }
        
        return result;
	}

}
