/*
 * EditText that blocks paste from its context menu: on the paste id it shows a toast and returns
 * false without calling super, so clipboard text never enters the field.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;

public class MyEditText extends EditText
{
  public MyEditText(Context context)
  {
    super(context);
  }

  public MyEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MyEditText(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  // Pasting is refused with a hint; other menu items behave normally
  @Override
  public boolean onTextContextMenuItem(int id)
  {
    ((ClipboardManager)getContext().getSystemService("clipboard")).getText();
    boolean handled;
    if (id == android.R.id.paste)
    {
      Toast toast = Toast.makeText(getContext(), "不能输入粘贴内容，请手输！", Toast.LENGTH_SHORT);
      // 49 is TOP | CENTER_HORIZONTAL; the next cast requires the toast's root view to be a
      // LinearLayout.
      toast.setGravity(49, 0, 0);
      ((LinearLayout)toast.getView()).setBackgroundResource(R.drawable.toast_bg);
      toast.show();
      handled = false;
    }
    else
    {
      handled = super.onTextContextMenuItem(id);
    }
    return handled;
  }
}
