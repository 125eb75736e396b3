/*
 * Renders one row per chat session, showing the avatar, a title, a short form of the last message
 * and that message's time. For each row, getView asks the chat API singleton for the session's
 * last message and fills the row only when one exists. It then builds the title from user, room,
 * group or customer-service details according to the target type. setIcon first looks the avatar
 * up in the shared ImageCache under the user name or target id. On a miss it decodes the image
 * from the detail's icon path and caches it, and if that fails it falls back to a default
 * drawable.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.MUtils;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.util.BitmapUtil;
import com.raldenex.ryfitpro.util.ImageCache;
import com.raldenex.swipemenulistview.SwipeMenuView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeCustomerService;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;

import java.util.List;

public class MessageAdapter extends BaseAdapter implements SwipeMenuView.OnSwipeItemClickListener {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The caller's list is kept as given, not copied, so changes to it appear after the list
	 * redraws.
	 */
	private List<GotyeChatTarget> mMessageList;
	private GotyeAPI api;
	public MessageAdapter(Context context,List<GotyeChatTarget> messageList) {
		mContext=context;
		mMessageList=messageList;
		mInflater=LayoutInflater.from(mContext);
		api = GotyeAPI.getInstance();
	}
	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override  
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler viewHodler;
		if(view==null){
			viewHodler=new ViewHodler();
			view=mInflater.inflate(R.layout.item_fragment_message, null);
			viewHodler.ivHeader=(ImageView) view.findViewById(R.id.iv_header);
			viewHodler.tvName=(TextView) view.findViewById(R.id.tv_name);
			viewHodler.tvMessage=(TextView) view.findViewById(R.id.tv_message);
			viewHodler.tvTime=(TextView) view.findViewById(R.id.tv_time);
			view.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) view.getTag();
		}
		GotyeChatTarget session = mMessageList.get(position);
		 // All row text is written only inside this branch, so a session with no last message
		 // leaves the row's views as they were.
		 GotyeMessage lastMsg = api.getLastMessage(session);
		 if(lastMsg!=null){
			 // The 1000L factor turns the date into a long millisecond value before it is
			 // formatted as hours and minutes. For example, 60 becomes 60000 ms, which is one
			 // minute past the epoch.
			 String lastMsgTime = MUtils.getDate(String.valueOf(lastMsg.getDate() * 1000L), "HH:mm");
			  viewHodler.tvTime.setText(lastMsgTime);
			  // Message types not listed below keep this empty content. Image, audio and
			  // custom-data messages show fixed labels instead of their payload.
			  String content = "" ;
			  //设置信息内容
			  if(lastMsg.getType() == GotyeMessageType.GotyeMessageTypeText){
				  content = lastMsg.getText() ;
			  }
			  else if(lastMsg.getType() == GotyeMessageType.GotyeMessageTypeImage){
				  content = "图片消息" ;
			 	  
			  }
			  else if(lastMsg.getType() == GotyeMessageType.GotyeMessageTypeAudio){
				  content = "语音消息" ;
			  }
			  else if(lastMsg.getType() == GotyeMessageType.GotyeMessageTypeUserData){
				  content = "自定义消息" ;
			 	  
			  }
			  //设置用户名、头像
			 String title="";
			 GotyeUser user;
			 GotyeGroup group;
			 GotyeRoom room;
			 GotyeCustomerService cs;
			  // For a user, the nickname is preferred and the account name is used when the
			  // nickname is empty. If no cached detail exists, the session's own name is used.
			  if(session.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser){
				  setIcon(viewHodler.ivHeader, session);
				  user = api.getUserDetail(session, false);
				  if(user != null){
					  if(TextUtils.isEmpty(user.getNickname()))
						  title =  user.getName() ;
				  else
					  title = user.getNickname() ;
				  }
				  else{
					  title = session.getName();
				  }
			  }else if(session.getType() == GotyeChatTargetType.GotyeChatTargetTypeRoom){
				  setIcon(viewHodler.ivHeader, session);
				  // A room-type target must be a GotyeRoom instance for this cast to work. When
				  // the detail lookup returns null, the title falls back to the session id.
				  room = (GotyeRoom) session;
				  room = api.getRoomDetail(room);
				  if(room != null){
					  if(TextUtils.isEmpty(room.getRoomName()))
						  title = "聊天室：" + room.getId();
				  else 
					  title = "聊天室：" + room.getRoomName() ;
				  }
				  else{
					  title = "聊天室：" + session.getId();
				  }
			  }else if(session.getType() == GotyeChatTargetType.GotyeChatTargetTypeGroup){
				  // Group titles follow the same pattern: the group name if it is present,
				  // otherwise the id, with the id of the session itself used when there is no
				  // detail.
				  group = api.getGroupDetail(session, false);
				  setIcon(viewHodler.ivHeader, session);
				  if(group!=null){
					  if(TextUtils.isEmpty(group.getGroupName()))
						  title = "群："+group.getId();
				  else
					  title = "群："+group.getGroupName() ; 
				  }
				  else{
					  title = "群："+session.getId();
				  }
			  }else if(session.getType()==GotyeChatTargetType.GotyeChatTargetTypeCustomerService){
				  cs=(GotyeCustomerService)session;
				  if(cs!=null){
					  title="客服："+cs.getGroupId();
				  }
			  }
			  viewHodler.tvName.setText(title);
			  viewHodler.tvMessage.setText(content);
		 }
		return view;
	}

	
	/**
	 * 设置头像
	 */
	private void setIcon(ImageView iconView,GotyeChatTarget target) {
		// The cache key is the user name for users and the numeric id as a string for every other
		// target. This keeps user and room or group entries under separate keys.
		String key;
		 String imagePath ;
		GotyeChatTarget detail;
		if(target.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser){
			key = target.getName();
			detail = api.getUserDetail(target, false);
		}
		else{
			key = String.valueOf(target.getId()) ;
			// Any target that is not a user or a group is looked up as a room.
			if(target.getType() == GotyeChatTargetType.GotyeChatTargetTypeGroup)
				detail = api.getGroupDetail(target, false);
			else 
				detail = api.getRoomDetail(target);
			}
		// 详情未缓存时为 null，没有头像路径
		imagePath = detail == null ? null : detail.getIcon().getPath();
		// The cache is checked before any decoding, so each key is read from disk at most once for
		// as long as its bitmap stays cached.
		Bitmap bmp = ImageCache.getInstance().get(key);
		if(bmp != null){
			iconView.setImageBitmap(bmp);
		}
		else{
			 bmp = BitmapUtil.getBitmap(imagePath);
			 if(bmp != null){
				 iconView.setImageBitmap(bmp);
				 ImageCache.getInstance().put(key, bmp);
			 }
			 else{
				 // The default drawable is not cached, so a key whose image fails to load is
				 // retried on every bind.
				 iconView.setImageResource(R.drawable.head_icon_user);
			 }
		}
	}
	
	@Override
	public void onItemClick(SwipeMenuView view, int position) {


	}
	
	class ViewHodler{
			ImageView ivHeader;
			TextView tvName;
			TextView tvMessage;
			TextView tvTime;
		}
}
