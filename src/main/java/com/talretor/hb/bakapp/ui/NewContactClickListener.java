package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

/**
 * 无匹配联系人时的新建联系人：把输入的号码带入系统新建界面，返回时（请求码 35）更新通话记录和 T9 索引。
 */
final class NewContactClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    NewContactClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        this.panel.pendingNumber = MaxVoipDialPanel.phoneNumberView.getText().toString();
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", this.panel.pendingNumber);
        this.panel.startActivityForResult(intent, 35);
    }
}
