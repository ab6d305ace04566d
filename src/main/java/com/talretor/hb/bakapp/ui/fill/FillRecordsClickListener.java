/*
 * Handles the records screen's back button and its confirm button. Confirm rejects a list with
 * duplicate card numbers, drops entries with blank numbers, and returns the rest to the calling
 * activity as result code 2 under "havedInputCard".
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.HandCardInfo;
import com.talretor.hb.bakapp.util.MessageToast;

import java.util.ArrayList;

/**
 * Class that implements a click listener for view elements's click event.
 */
final class FillRecordsClickListener implements View.OnClickListener {

  final HBFillRecordsActivity activity;

  /**
   * Constructor for this listener of HBFillRecordsActivity.
   *
   * @param activity: An instance of HBFillRecordsActivity.
   */
  FillRecordsClickListener(HBFillRecordsActivity activity) {

    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    switch (v.getId()) {
      case R.id.title_bar_left_layout:
        activity.finish();
        break;
      case R.id.sure:
        ArrayList<HandCardInfo> arrayList = activity.collectInputCards();
        // A duplicate card number blocks the whole confirm, and the screen stays open so the user
        // can correct the entries.
        if (HBFillRecordsActivity.hasDuplicateCard(arrayList)) {
          new MessageToast(activity.context, "您好，存在重复卡号，请认真核对");
        } else {
          activity.inputCards = arrayList;
          // Drop entries without a card number.
          for (int n = 0; n < activity.inputCards.size(); n++) {
            HandCardInfo info = activity.inputCards.get(n);
            if (info.getName() == null || info.getName().trim().length() == 0) {
              activity.inputCards.remove(n);
              // Stepping the index back after a removal keeps the element that slid into position
              // n from being skipped; e.g. blanks at 1 and 2 are both removed.
              n--;
              continue;
            }
          }
          Intent intent = new Intent();
          // The activity's own extras bundle is reused, so any other keys already in it are
          // returned with the result too.
          activity.extras.putSerializable("havedInputCard", activity.inputCards);
          intent.putExtras(activity.extras);
          activity.setResult(2, intent);
          activity.finish();
        }
        break;
    }
  }
}
