package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

/**
 * 联系人页的新建联系人按钮：打开系统的新建联系人界面。
 */
final class AddContactClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    AddContactClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/contact");
        this.panel.startActivity(intent);
    }
}
