package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Fills the phone field from a picked dialog row and closes the dialog.
 */
final class SpringTransportItemClickListener implements AdapterView.OnItemClickListener
{

	final SpringTransportApp activity ;

	SpringTransportItemClickListener(SpringTransportApp springTransportApp)
	{
		this.activity = springTransportApp ;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,View v,
						int position,long id)
	{
		@SuppressWarnings("unchecked")
		HashMap<String,String> map = (HashMap<String,String>)parent.getItemAtPosition(position) ;
		activity.phoneNumberText.setText(map.get("city")+"    "+map.get("phone"));
		// phoneDialog is non-null here because this list lives inside that dialog.
		activity.phoneDialog.dismiss();
	}

}
