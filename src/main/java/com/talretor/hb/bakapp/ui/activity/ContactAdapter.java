/*
 * Binds the address book contacts to list rows. getCount, getItem and getView all read
 * app.contacts directly, so whatever list the filter stores there is what the list shows. Each row
 * shows the name with the search keyword highlighted, the first phone number and a photo. In multi
 * mode it also shows a check mark taken from app.selectedContacts. Row taps go to
 * ContactItemClickListener.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ContactPhotoCache;

import java.util.List;

@SuppressLint("DefaultLocale")
public final class ContactAdapter extends BaseAdapter implements Filterable {

	final AddressBookApp app;
	/**
	 * Created lazily by getFilter and then kept, so the filter's copy of the full list survives
	 * between searches.
	 */
	private ContactAdapterFilter contactFilter;
	/**
	 * Holds the holder of whichever row was bound last; each getView call reassigns it.
	 */
	private ViewHolder viewHolder;
	private String keyword;
	
	public ContactAdapter(final AddressBookApp app){
		
		this.app = app;
	}
	
	boolean isSelected(final int id) {
		return app.selectedContacts.containsKey(id);
	}

	/**
	 * Returns the index of the first contact whose nickname equals the key, ignoring case. It
	 * returns -1 when nothing matches or there is no list, and contacts without a nickname are
	 * skipped.
	 */
	public final int findPosition(final String key) {
		if (app.contacts != null) {
			for (int i = 0; i < app.contacts.size(); i++) {
				final ContactInfo info = (ContactInfo) app.contacts.get(i);
				if (info.nickname != null
						&& info.nickname.equalsIgnoreCase(key)) {
					return i;
				}
			}
		}
		return -1;
	}

	public final void setContacts(final List<ContactInfo> nContacts) {
		app.contacts = nContacts;
	}

	@Override
	public final int getCount() {
		// app.contacts must already be set when the list first asks for its count.
		return app.contacts.size();
	}

	@Override
	public final Filter getFilter() {
		if (contactFilter == null) {
			contactFilter = new ContactAdapterFilter(this);
		}
		return contactFilter;
	}

	@Override
	public final Object getItem(final int position) {
		return app.contacts.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Positions double as ids, so a contact's id changes whenever the list is filtered.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		// New rows are inflated once, and their child views are cached in a ViewHolder stored as
		// the view's tag. Recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			view = LayoutInflater.from(app).inflate(
					R.layout.addressbooks_item, null);
			viewHolder.headImage = (ImageView) view
					.findViewById(R.id.btn_item_head);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.tet_item_name);
			viewHolder.phoneView = (TextView) view
					.findViewById(R.id.tet_item_phone);
			viewHolder.itemLayout = (LinearLayout) view
					.findViewById(R.id.item_leftshow_layout);
			viewHolder.checkImage = (ImageView) view
					.findViewById(R.id.chooseImg);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		final ContactInfo contactInfo = (ContactInfo) app.contacts
				.get(position);
		if (app.multiMode) {
			viewHolder.checkImage.setVisibility(View.VISIBLE);
			viewHolder.checkImage
					.setBackgroundResource(isSelected(contactInfo.id) ? R.drawable.display_img_sel
							: R.drawable.display_img);
			// Called for every row bound in multi mode, which keeps the confirm button in step
			// with the selection.
			app.updateMultiButton();
		}
		keyword = contactInfo.name;
		if (contactInfo != null) {
			// Each contact needs at least one phone number here.
			viewHolder.phoneView.setText(contactInfo.phones.get(0));
			if (app.searchKeyword != null
					&& !"".equals(app.searchKeyword)) {
				// highlight the search keyword inside the name
				final TextView nameView = viewHolder.nameView;
				final String mName = keyword;
				// The match is case-sensitive and only the first occurrence is coloured. For name
				// "Li Ming" and keyword "Ming", start is 3 and end is 7.
				if (mName != null && mName.contains(app.searchKeyword)) {
					final int color = Color.parseColor("#015FA6");
					final int start = mName
							.indexOf(app.searchKeyword);
					final int end = mName.indexOf(app.searchKeyword)
							+ app.searchKeyword.length();
					final SpannableStringBuilder builder = new SpannableStringBuilder(
							mName);
					final ForegroundColorSpan span = new ForegroundColorSpan(
							color);
					builder.setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nameView.setText(builder);
				} else {
					nameView.setText(mName);
				}
			} else {
				viewHolder.nameView.setText(keyword);
			}
			ContactPhotoCache.getInstance(app).display(viewHolder.headImage,
					contactInfo, app.headSwitchOn);
		}
		// ContactItemClickListener reads this tag in multi mode to get the contact's id.
		viewHolder.itemLayout.setTag(contactInfo);
		viewHolder.itemLayout
				.setOnClickListener(new ContactItemClickListener(this, contactInfo));
		return view;
	}

}
