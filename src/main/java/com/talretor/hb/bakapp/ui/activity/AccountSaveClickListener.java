/*
 * Saves the call mode when the settings dialog is open. It writes the owner's call mode to
 * preferences, copies it into the application-wide field, closes the dialog and flags a refresh.
 * The owner's call mode text is redrawn on every click.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;

final class AccountSaveClickListener implements View.OnClickListener {
    AccountSaveClickListener(final AccountApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // With no dialog open, nothing is saved and only the text is redrawn.
        if (owner.dialog != null) {
            final SharedPreferences.Editor editor = owner.prefs.edit();
            editor.putInt("call_mode", owner.callMode);
            editor.commit();
            MaxApplication.callMode = owner.callMode;
            owner.dialog.dismiss();
            MaxApplication.needRefresh = true;
        }
        owner.refreshCallModeText();
    }

    final AccountApp owner;
}
