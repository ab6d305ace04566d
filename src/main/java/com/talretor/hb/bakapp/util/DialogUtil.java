package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

/**
 * Popup dialog utility: Appears in the center of the phone, or a loading dialog.
 *
 */
public final class DialogUtil {
	/**
	 * print the input box.
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @return Loading Dialog
	 */
	public static LoadingDialog showInputDialog(Context context,
			Handler handler, String title) {
		// build loading dialog.
		LoadingDialog ld = new LoadingDialog(context);

		// The dialog starts with title and OK button hidden; a title is shown again only when one
		// is given below.
		ld.hideTitle();
		ld.hideOkButton();
		// get the input box.
		EditText input = ld.getEditText();
		// set maximum amount of input characters.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		// input numbers set.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// title is not empty, set the title text.
		if (title != null && !"".equals(title)) {
			// Gravity is set before the text so the title is centred when it appears.
			ld.setTitleGravity(Gravity.CENTER);
			ld.setTitle(title);
		}
		// set the confirmation button, cancel button, click monitoring.
		ld.setConfirmListener(new InputConfirmListener(input, context, handler, ld));
		// Cancel only dismisses; no code is sent to the handler.
		ld.setCancelListener(new DismissClickListener(ld));

		// A BadTokenException from show() is caught so the dialog is still returned; the caller
		// may get a dialog that never appeared.
		try {
			// display the dialog.
			ld.show();
		} catch (WindowManager.BadTokenException bte) {
			// there should not be throw exceptions.
			bte.printStackTrace();
		}

		// Returned so the caller can dismiss it later through dismissDialog.
		return ld;
	}

	/**
	 * popup Confirm Dialog
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @return Loading Dialog
	 */
	public static LoadingDialog showConfirmDialog(Context context,
			Handler handler, String title, String msg) {
		// Codes 101 and 102 go to the handler for the confirm and cancel buttons; with null texts
		// the dialog keeps its default button labels.
		return showFullDialog(context, handler, title, msg, null, null,
				101,
				102);
	}

	/**
	 * pop-up Options dialog: can only choose one of.
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @param left
	 *            button text
	 * @param left_code
	 *            button return code
	 * @return Loading Dialog
	 */
	public static LoadingDialog showOptionDialog(Context context,
			Handler handler, String title, String msg, String left,
			int left_code) {

		// A right code of -1 hides the cancel button, leaving one button.
		return showFullDialog(context, handler, title, msg, left, null,
				left_code, -1);
	}

	/**
	 * print a dialog: two selectable one.
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @param left
	 *            left button text
	 * @param right
	 *            right button text
	 * @param left_code
	 *            left button return code
	 * @param right_code
	 *            the right button return code
	 * @return Loading Dialog
	 */
	public static LoadingDialog showFullDialog(Context context,
			Handler handler, String title, String msg, String left,
			String right, int left_code, int right_code) {
		// Passes a null extra object, so the confirm button sends an empty message carrying only
		// the code.
		return showCustomDialog(context, handler, title, msg, left, right,
				left_code, right_code, null);
	}

	/**
	 * print the custom dialog.
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @param left
	 *            left button text
	 * @param right
	 *            right button text
	 * @param left_code
	 *            left button return code
	 * @param right_code
	 *            the right button return code
	 * @param obj
	 *            additional parameters
	 * @return Loading Dialog
	 */
	public static LoadingDialog showCustomDialog(Context context,
			Handler handler, String title, String msg, String left,
			String right, int left_code, int right_code, Object obj) {
		// constructor to create dialog box.
		LoadingDialog ld = new LoadingDialog(context);
		// hide the title.
		ld.hideTitle();
		// hide the ok button.
		ld.hideOkButton();
		// set the message text.
		ld.setMessage(msg);
		// title is not empty, set the title text.
		if (title != null && !"".equals(title)) {
			// Gravity is set before the title text so it appears centred.
			ld.setTitleGravity(Gravity.CENTER);
			ld.setTitle(title);
		}
		// about setting the text prompted to configure parameters
		if (left != null && !"".equals(left)) {
			// Null or empty text keeps the dialog's default label.
			ld.setConfirmText(left);
		}
		if (right != null && !"".equals(right)) {
			ld.setCancelText(right);
		}
		// no handler and no codes: hide the buttons; otherwise set up or
		// hide each button.
		if (handler == null && left_code == -1 && right_code == -1) {
			// The button bar is hidden only when there is no handler and both codes are -1; any
			// other code keeps the bar.
			ld.hideButtonBar();
			// set the button event listener.
		} else {
			// -1 means "no such button"; any other value, including -2, keeps the button.
			if (left_code != -1) {
				// The listener sends left_code, plus obj when it is not null, then dismisses.
				ld.setConfirmListener(new ConfirmClickListener(handler, left_code, ld, obj));
			} else
				ld.hideConfirmButton();
			if (right_code != -1) {
				// The cancel listener never carries obj, only right_code.
				ld.setCancelListener(new CancelClickListener(handler, right_code, ld));
			} else

				ld.hideCancelButton();
		}

		// show() may throw when the context's window token is gone; the exception is logged and
		// the dialog still returned.
		try {
			// display the dialog.
			ld.show();
		} catch (WindowManager.BadTokenException bte) {
			// there should not be throw exceptions.
			bte.printStackTrace();
		}

		// Returned whether or not show() succeeded.
		return ld;
	}

	/**
	 * list print a dialog box, select one of the items
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param list
	 *            drop-down list data source
	 * @param list_code
	 *            dropdown list return code
	 * @return Loading Dialog
	 */
	public static LoadingDialog showListDialog(Context context,
			Handler handler, String title, String[] list, int list_code) {
		// No extra object, so list messages carry only the code and the position.
		return showListDialogWithTag(context, handler, title, list, list_code,
				null);
	}

	/**
	 * list print a dialog box, the additional data to Object form.
	 *
	 * @param context
	 *            Context
	 * @param handler
	 *            dealing with
	 * @param title
	 *            dialog box title
	 * @param list
	 *            drop-down list data source
	 * @param list_code
	 *            dropdown list return code
	 * @return Loading Dialog
	 */
	public static LoadingDialog showListDialogWithTag(Context context,
			Handler handler, String title, String[] list, int list_code,
			Object obj) {
		// LoadingDialog structure the drop-down list.
		LoadingDialog ld = new LoadingDialog(context);
		// click on the screen blank to cancel dialog.
		ld.setCanceledOnTouchOutside(true);
		// hide the button bar.
		ld.hideButtonBar();
		// The title is shown again below only when a non-empty title is given.
		ld.hideTitle();
		ld.hideOkButton();
		// title is not empty, set the title text.
		if (title != null && !"".equals(title)) {
			// List dialogs left-align the title, unlike the centred titles of the other dialogs.
			ld.setTitleGravity(Gravity.LEFT);
			ld.setTitle(title);
		}
		// set the list and their adapter.
		ListView lv = ld.getListView();
		// The adapter copies the array into its own list; a null array throws here.
		lv.setAdapter(new SelectListAdapter(context, list));
		// set the click event list.
		lv.setOnItemClickListener(new ListItemClickListener(list_code, obj,
				handler, ld));

		// A BadTokenException is logged and the dialog is still returned.
		try {
			// display the dialog.
			ld.show();
		} catch (WindowManager.BadTokenException bte) {
			// there should not be throw exceptions.
			bte.printStackTrace();
		}

		return ld;
	}

	/**
	 * standard pop-up dialog.
	 *
	 * @param context
	 *            Context
	 * @param msg
	 *            dialog box content
	 * @return Loading Dialog
	 */
	public static LoadingDialog showMessage(Context context, String msg) {
		// -1 and -2 keep the button bar but hide the confirm button; the cancel button stays and,
		// with code -2 and no handler, only dismisses.
		return showCustomDialog(context, null, null, msg, null, null, -1, -2,
				null);
	}

	/**
	 * eject the dialog to determine the subject, without events listen to two
	 * buttons.
	 *
	 * @param context
	 *            Context
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @return Loading Dialog
	 */
	public static LoadingDialog showTitledMessage(Context context,
			String title, String msg) {
		// Code 0 keeps the confirm button and -1 hides the cancel button; with no handler the
		// click only dismisses.
		return showCustomDialog(context, null, title, msg, null, null, 0, -1,
				null);
	}

	/**
	 * dialog box with a single button to eject the subject.
	 *
	 * @param context
	 *            Context
	 * @param title
	 *            dialog box title
	 * @param msg
	 *            dialog box content
	 * @param left
	 *            button text
	 * @return Loading Dialog
	 */
	public static LoadingDialog showMessageWithButton(Context context,
			String title, String msg, String left) {
		// -2 keeps the confirm button with text left but sends nothing; -1 hides the cancel
		// button.
		return showCustomDialog(context, null, title, msg, left, null, -2, -1,
				null);
	}

	/**
	 * loading dialog.
	 *
	 * @param context
	 *            Context
	 * @param showTitle
	 *            show the title
	 * @param showOkBtn
	 *            display button
	 * @param msg
	 *            dialog box content
	 * @return Loading Dialog
	 */
	public static LoadingDialog showProgressDialog(Context context,
			boolean showTitle, boolean showOkBtn, String msg) {
		// Shows neither header nor footer.
		return buildDialog(context, showTitle, showOkBtn, msg, false, false);
	}

	/** A progress dialog with neither title nor button. */
	public static LoadingDialog showProgressDialog(Context context, String msg) {
		return showProgressDialog(context, false, false, msg);
	}

	/**
	 * build a loading dialog.
	 *
	 * @param context
	 *            Context
	 * @param showTitle
	 *            show the title
	 * @param showOkBtn
	 *            display button
	 * @param msg
	 *            dialog box content
	 * @param showHeader
	 *            show listview header view
	 * @param showFooter
	 *            show listview footer enclosed View
	 * @return LoadingDialog
	 */
	private static LoadingDialog buildDialog(Context context,
			boolean showTitle, boolean showOkBtn, String msg,
			boolean showHeader, boolean showFooter) {
		// constructor loading dialog format.
		LoadingDialog ld = new LoadingDialog(context, showFooter);
		// set the prompt.
		ld.setMessage(msg);
		// hide the title unless requested.
		if (!showTitle)
			ld.hideTitle();
		// display button.
		if (!showOkBtn)
			ld.hideOkButton();
		// dialog box is not allowed to click the screen cancel.
		ld.setNotCancelable();
		// hide the button bar.
		ld.hideButtonBar();
		// display loading dialog header view.
		if (showHeader)
			ld.showHeaderView();
		// The dialog cannot be cancelled by the user and has no button bar, so the caller must
		// close it with dismissDialog.
		try {
			// display the dialog.
			ld.show();
		} catch (WindowManager.BadTokenException bte) {
			// there should not be throw exceptions.
			bte.printStackTrace();
		}
		// Returned so the caller can dismiss it later.
		return ld;
	}

	/**
	 * turn off the dialog.
	 *
	 * @param ld
	 *            dialog instance
	 */
	public static void dismissDialog(LoadingDialog ld) {

		// Null and already hidden dialogs are ignored, so calling this twice is harmless.
		if (ld != null && ld.isShowing()) {
			try {

				ld.dismiss();
			} catch (WindowManager.BadTokenException bte) {
				// there should not be throw exceptions.
				bte.printStackTrace();
			}

		}
	}

	/**
	 * print with loading dialog header view, content adjustable given dialog.
	 *
	 * @param context
	 *            Context
	 * @param msg
	 *            dialog box content
	 * @return Loading Dialog
	 */
	public static LoadingDialog showLoadingDialog(Context context, String msg) {
		// Shows the title, the header view and the footer, but no OK button.
		return buildDialog(context, true, false, msg, true, true);
	}


	// Names the screens call these dialogs by.

	public static LoadingDialog showLoading(Context context, String msg) {
		return showLoadingDialog(context, msg);
	}

	public static LoadingDialog createWaitDialog(Context context,
			boolean showTitle, boolean showOkBtn, String msg) {
		return showProgressDialog(context, showTitle, showOkBtn, msg);
	}

	public static LoadingDialog showDialog(Context context,
			Handler handler, String title, String msg, String left,
			String right, int left_code, int right_code) {
		return showFullDialog(context, handler, title, msg, left, right,
				left_code, right_code);
	}

	public static LoadingDialog showMessage(Context context, String title,
			String msg) {
		return showTitledMessage(context, title, msg);
	}

	public static LoadingDialog showAlert(Context context, String title,
			String msg) {
		return showTitledMessage(context, title, msg);
	}
}
