/*
 * Opens a two-item list dialog on tap, passing the activity's handler and code 12304.
 * FreeFriendHandler uses that code to pick the screen for the chosen index.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

final class FreeFriendInviteListener implements View.OnClickListener {
	final FreeFriendActivity activity;

	FreeFriendInviteListener(FreeFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		DialogUtil.showListDialog(activity, activity.handler,
				"\u9080\u8bf7\u597d\u53cb",
				new String[] { "\u901a\u8fc7\u624b\u673a\u53f7\u7801\u641c\u7d22\u597d\u53cb",
				"\u4ece\u624b\u673a\u901a\u8baf\u5f55\u9080\u8bf7\u597d\u53cb" }, 12304);

	}

}
