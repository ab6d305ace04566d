package com.talretor.hb.bakapp.ui.fill;

import android.widget.EditText;

/**
 * Class that encapsulates input field operations.
 */
public final class InputField {

  /**
   * An instance of HBHandOtherFillApp activity that, as the name implies, is to
   * implement hand filling card other business.
   */
  final HBHandOtherFillApp app;

  /**
   * The input box and its label, used to name the field in mismatch messages.
   */
  private EditText input = null;
  private String label = null;

  /**
   * Constructor for InputField class.
   *
   * @param app  : An instance of HBHandOtherFillApp activity.
   * @param et   : An instance of EditText that represents the input field.
   * @param info : A string that is the information for the
   *             aforementioned input field.
   */
  public InputField(HBHandOtherFillApp app, EditText et, String info) {
    this.app = app;

    this.input = et;
    this.label = info;
  }

  /**
   * This method returns the input field.
   *
   * @return An instance of EditText.
   */
  public final EditText getInput() {
    return input;
  }

  /**
   * This method returns the label of the input field.
   *
   * @return A string value.
   */
  public final String getLabel() {
    return label;
  }
}
