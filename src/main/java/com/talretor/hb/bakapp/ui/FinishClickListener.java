/*
 * Click handler that finishes the ExceptionActivity it was built with, closing that screen.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final ExceptionActivity activity;

  FinishClickListener(ExceptionActivity sf) {
    activity = sf;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
