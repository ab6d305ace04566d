/*
 * Handles taps on two areas of the address book screen. The bottom bar starts a group chat with
 * the selected contacts, and the search bar puts the search box back into use.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.CallRouter;
import com.talretor.hb.bakapp.util.MessageToast;

final class ConfirmClickListener implements View.OnClickListener {
	
	final AddressBookApp app;
	
	
	ConfirmClickListener(final AddressBookApp app){
		
		this.app = app;
	}

	@Override
	public final void onClick(final View v) {

		switch (v.getId()) {
		case R.id.bottom_parent_layout:

			// With nothing selected, the screen stays open and only a toast is shown.
			if (app.selectedContacts.size() > 0) {
				CallRouter.groupChat(app,
						AddressBookApp.toList(app.selectedContacts));
				app.selectedContacts.clear();
				app.finish();
				
			} else {
				new MessageToast(app, "至少选择一位联系人");
			}
			break;

		case R.id.search_layout:
			// The box is disabled when it loses focus (AddressBookSearchFocusListener); a tap on the search
			// bar turns it back on.
			app.searchEdit.setEnabled(true);
			// Focus must be on the box before showSoftInput, which only opens the keyboard for the
			// focused view.
			app.searchEdit.requestFocus();
			((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(app.searchEdit, 0);
			break;

		default:
			break;

		}
	}
}
