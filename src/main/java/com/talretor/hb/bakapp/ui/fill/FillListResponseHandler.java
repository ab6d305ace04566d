/*
 * Handles the coupon list reply, which has message code 4960, for the fill list screen. After
 * dismissing the loading dialog it stores the coupons on the activity and shows them in the first
 * layout. When the list is null or empty it goes straight to the detail screen with no target and
 * finishes this one. An unsuccessful request only closes the dialog.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.CouponListRequest;

final class FillListResponseHandler extends Handler {
	private final HBFillListApp activity;
	
	FillListResponseHandler(HBFillListApp activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message m) {
		try {
			switch (m.what) {
			case 4960:
				// 关闭数据加载的对话框		
				DialogUtil.dismissDialog(activity.loadingDialog);
				final CouponListRequest request = (CouponListRequest) m.obj;		
				if (request.isSuccess()) {
					activity.coupons = request.getCoupons();
					if( null != activity.coupons && activity.coupons.size() > 0 ){
						activity.showCoupons(activity.firstLayout, activity.coupons);
					} else {
						Bundle b = new Bundle();
						b.putBoolean("CHARGE_SELF", activity.chargeSelf);
						// A null target means FillItemClickListener on the next screen sends an
						// empty amount and no fnid onward.
						b.putSerializable("target", null);
						ActivityNavigator.startActivity(activity.activity, HBFillListApp2.class, b);
						activity.finish();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// 关闭数据加载的对话框
			DialogUtil.dismissDialog(activity.loadingDialog);		
			e.printStackTrace();
		}
	}	
}
