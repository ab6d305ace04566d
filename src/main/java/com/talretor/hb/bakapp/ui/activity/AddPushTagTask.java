package com.talretor.hb.bakapp.ui.activity;

import android.os.AsyncTask;

import com.talretor.hb.bakapp.util.LogUtil;
import com.umeng.message.PushAgent;

import alvoVan.max.project.im.MaxApplication;

/**
 * Adds a push tag off the main thread and logs the result, or "Fail" when any exception is thrown.
 */
final class AddPushTagTask  extends AsyncTask
{
	String tag;

	public AddPushTagTask(String tag){
		this.tag = tag;
	}

	private String addTag()
	{
		try{
			// This call runs before the tag is added; its result is discarded.
			PushAgent.getInstance(MaxApplication.getInstance()).getTagManager().a();
			Object lastResult = PushAgent.getInstance(MaxApplication.getInstance())
				.getTagManager()
				.a(tag);
			return lastResult.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "Fail";
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return addTag();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		LogUtil.log("Add Tag:" + result);
	}

}
