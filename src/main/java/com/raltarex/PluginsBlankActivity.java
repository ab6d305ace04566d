package com.raltarex;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.DomainConfig;

public class PluginsBlankActivity extends BaseActivity{

	PluginManager pluginManager = PluginManager.getInstance();
	Handler handler = new PluginHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.plugins_blank_layout);
    	
    	Bundle bundle = getIntent().getExtras();
    	String title = "功能插件";
    	String pluginId = null;
    	boolean isHide = false;
    	if (bundle != null) {
    		title = bundle.getString("title");
    		pluginId = bundle.getString("id");
    		isHide = bundle.getBoolean("hide_right_button");
    	}
    	
    	((TextView)findViewById(R.id.tv_title)).setText(title);
    	
    	findViewById(R.id.title_bar_left_layout).setOnClickListener(new CloseClickListener(this));
    	if (!isHide) {
	    	Button btnRightTxt = (Button)findViewById(R.id.btn_right_txt);
	    	btnRightTxt.setVisibility(View.VISIBLE);
	    	btnRightTxt.setText("余额");
	    	btnRightTxt.setOnClickListener(new BalanceClickListener(this));
    	}
    	
    	// 未指定插件时直接启动当前已加载的插件
    	if (pluginId == null || pluginId.equals("")) {
    		Bundle b = new Bundle();
    		b.putString("account", ServerConfig.getNickname());
    		b.putString("pwd", ServerConfig.getDeviceId());
    		b.putString("version", "608281000");
    		b.putString("agentCode", DomainConfig.defaultDomain);
    		
    		pluginManager.launchPlugin(this, handler, findViewById(R.id.content), b);
    	}else{
    		pluginManager.loadPluginAsync(this, handler, pluginId);
    	}

    }
    
 
    /**
     * 拦截系统的返回键
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}else 
			return false;
	}
    
}
