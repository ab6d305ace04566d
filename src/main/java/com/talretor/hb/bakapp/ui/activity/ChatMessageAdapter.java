/*
 * Feeds the chat activity's message list to a list view, one HashMap per row. getItemViewType
 * reads two fields to pick one of four row types: the kind field, where "1" means incoming, and
 * the type string, which is either the text marker or starts with the voice marker. getView
 * inflates the incoming or outgoing layout with a matching holder kept as the view's tag, and the
 * holder binds the row's map on every call.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageKeys;
import alvoVan.max.db.sms.DateUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 消息适配器
 */
public final class ChatMessageAdapter extends BaseAdapter {
	
	final ChatActivity activity;
	public ChatMessageAdapter(ChatActivity activity) {
		this.activity = activity;
	}

	
  /**
   * 计算出消息类型
   * 
   * @param map
   *          消息Map数据
   */
  private static int messageKind(HashMap<String, Object> map) {
    // Returns 0 for text and 1 when the type starts with the voice marker, since voice types carry
    // a suffix after it; everything else gives -1. The length check keeps substring from throwing
    // on short strings.
    String currType = map.get(MessageKeys.TYPE).toString();
    if (currType.equals(ChatActivity.freeSmsType)) {
      return 0;
    } else if (currType.length() >= ChatActivity.voiceSmsType.length()) {
      if (currType.substring(0, ChatActivity.voiceSmsType.length()).equals(
              ChatActivity.voiceSmsType)) {
        return 1;
      }
    }
    return -1;
  }

	
	
	
/**
 * 获取该位置的消息
 * 
 * @return 该位置所对应消息的HashMap<String, Object>
 */
	private HashMap<String, Object> getMessageMap(final int position) {
		return activity.chatMessages.get(position);
	}

	// 第一个时间比第二个晚十秒以上时返回true
	static boolean isMoreThanTenSecondsLater(String time, String lastTime) {
		Date date = DateUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
		Date lastDate = DateUtils.parse(lastTime, "yyyy-MM-dd HH:mm:ss");
		// Whole seconds between the times, truncated, must exceed 10: 11 s apart gives true, 10.9
		// s truncates to 10 and gives false, and an earlier first time gives false.
		return (date.getTime() - lastDate.getTime()) / 1000L > 10L;
	}
	
	@Override
	public  final int getCount() {
		return activity.chatMessages != null ? activity.chatMessages.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return getMessageMap(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}
			
		   /** 自己 */
	  static final int Out_Going_Text = 2;
	  /** 别人 +语音*/
	  static final int INCOMING_VOICE = 3;
	  /** 自己+语音 */
	  static final int Out_Going_Voice = 4;
	  /** 别人 */
	  static final int Incoming_Text = 1;
		  
	@Override
	public final int getItemViewType(final int position) {
		// Type 0 stays for rows that are neither text nor voice, and getView shows those with the
		// incoming text holder.
		int type = 0;
		HashMap<String, Object> map = getMessageMap(position);

		// Any kind other than "1" is treated as outgoing.
		boolean isIncoming = (map.get(MessageKeys.KIND).toString().equals("1"));

		if (isIncoming) {
			switch (messageKind(map)) {
			case 0:
				type = Incoming_Text;
				break;
			case 1:
				type = INCOMING_VOICE;
				break;
			default:
				break;
			}

		} else {
			switch (messageKind(map)) {
			case 0:
				type = Out_Going_Text;
				break;
			case 1:
				type = Out_Going_Voice;
				break;
			default:
				break;
			}

		}

		return type;
	}
	
	@Override
	public final View getView(final int position, final View convertView, ViewGroup parent) {
	  View ret = null;
    MessageHolder holder = null;
    // A view is built only when none is recycled or the recycled one has no holder tag. Otherwise
    // the recycled view and its holder are reused, which works because the list passes back only
    // views of the same type.
    if(convertView == null || convertView.getTag() == null) {
      View mview = null;
      switch (getItemViewType(position)) {
      case INCOMING_VOICE: {
        holder = new IncomingVoiceHolder(this);
        mview=LayoutInflater.from(activity.activityContext).inflate(R.layout.list_item_chat_detail_in, null);
      }
      break;

      case Out_Going_Text: {
        holder = new OutgoingTextHolder(this);
        mview=LayoutInflater.from(activity.activityContext).inflate(R.layout.list_item_chat_detail_out, null);
      }
      break;
      case Out_Going_Voice: {
        holder = new OutgoingVoiceHolder(this);
        mview=LayoutInflater.from(activity.activityContext).inflate(R.layout.list_item_chat_detail_out, null);
      }
      break;
      case Incoming_Text: {
        holder = new IncomingTextHolder(this);
        mview=LayoutInflater.from(activity.activityContext).inflate(R.layout.list_item_chat_detail_in, null);
      }
      break;
      default: {
        holder = new IncomingTextHolder(this);
        mview=LayoutInflater.from(activity.activityContext).inflate(R.layout.list_item_chat_detail_in, null);
      }
      break;
      }
      holder.findViews(mview);
      mview.setTag(holder);
      ret = mview;
    }else{
      ret = convertView;
    }
    HashMap<String, Object> map = getMessageMap(position);
    
    holder = (MessageHolder) ret.getTag();
   
    // bindData runs on every call, so a recycled row is refilled with the data for the current
    // position.
    if(holder != null){
      holder.bindData(map);
    }
    return ret;

	}
		
	
	
	@Override
	public final int getViewTypeCount() {
		// Row types run from 0 to 4, and the list needs each to be below this count, so the count
		// is 5.
		return 5;
	}


}
