package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;

/**
 * This EditText blocks paste from the context menu to force typed input.
 */
public class MyEditText extends EditText
{
  public MyEditText(Context paramContext)
  {
    super(paramContext);
  }

  public MyEditText(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MyEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // Pasting is refused with a hint; other menu items behave normally
  @Override
  public boolean onTextContextMenuItem(int paramInt)
  {
    ((ClipboardManager)getContext().getSystemService("clipboard")).getText();
    boolean bool;
    if (paramInt == android.R.id.paste)
    {
      Toast localToast = Toast.makeText(getContext(), "不能输入粘贴内容，请手输！", Toast.LENGTH_SHORT);
      // Gravity 49 is TOP | CENTER_HORIZONTAL. The toast view is cast to LinearLayout so its
      // background can be replaced.
      localToast.setGravity(49, 0, 0);
      ((LinearLayout)localToast.getView()).setBackgroundResource(R.drawable.toast_bg);
      localToast.show();
      // Returning false reports the paste item as not handled, so nothing is inserted.
      bool = false;
    }
    else
    {
      bool = super.onTextContextMenuItem(paramInt);
    }
    return bool;
  }
}
