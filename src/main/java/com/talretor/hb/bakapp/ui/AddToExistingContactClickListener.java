package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

/**
 * 无匹配联系人时的添加到已有联系人：把输入的号码带入系统选择/编辑界面，返回时（请求码 36）更新通话记录和 T9 索引。
 */
final class AddToExistingContactClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    AddToExistingContactClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        this.panel.pendingNumber = MaxVoipDialPanel.phoneNumberView.getText().toString();
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", this.panel.pendingNumber);
        this.panel.startActivityForResult(intent, 36);
    }
}
