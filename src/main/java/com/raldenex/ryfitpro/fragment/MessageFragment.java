/*
 * Message tab that lists the current user's chat sessions from the chat API and shows their unread
 * total in the title. initView finds the views, initData builds the empty list and adapter and
 * registers a listener, and each onResume or incoming message rebuilds the list through refresh.
 * Tapping a row marks that session read and opens ChatActivity with the target under an extra key
 * chosen by its type. The listener registered in initData is removed in onDestroy.
 */
package com.raldenex.ryfitpro.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.chat.ChatActivity;
import com.raldenex.ryfitpro.adapter.MessageAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeCustomerService;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：MessageFragment.java <br>
 * 描述：消息 <br>
 * 
 */
public class MessageFragment extends BaseFragment {
	private SwipeMenuListView mSmlvMessage;
	private MessageAdapter adapter;
	/**
	 * Backing list shared with the adapter; refresh changes it in place, so the adapter keeps the
	 * same reference.
	 */
	private List<GotyeChatTarget> mMessageList;
	private GotyeAPI apiist;
	/** 是否有消息列表数据 **/
	private boolean isHaveData = false;
	private View view;
	private TextView mTv_title;

	@Override
	protected View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_message, null);
		mTv_title = (TextView) view.findViewById(R.id.tv_title);
		mSmlvMessage = (SwipeMenuListView) view
				.findViewById(R.id.sml_message_list);
		return view;
	}

	@Override
	protected void initData() {
		mMessageList = new ArrayList<GotyeChatTarget>();
		adapter = new MessageAdapter(mContext, mMessageList);
		apiist = GotyeAPI.getInstance();
		mTv_title.setText(R.string.message);
		view.findViewById(R.id.rl_left).setVisibility(View.GONE);
		GotyeAPI.getInstance().addListener(mDelegate);
		mSmlvMessage.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// Rebuilds on each resume, so sessions read or added while another screen was open are
		// reflected. It relies on initData having already created the list, the adapter and the
		// API handle.
		refresh();
		super.onResume();
	}

	private void refresh() {
		// Clears and notifies first, so when the session list is null or empty the view holds no
		// stale rows.
		mMessageList.clear();
		adapter.notifyDataSetChanged();
		List<GotyeChatTarget> messageList = apiist.getSessionList();
		if (messageList != null && messageList.size() > 0) {
			isHaveData = true;
			mMessageList.addAll(messageList);
			adapter.notifyDataSetChanged();
			int count=0;
			// For each session, this fetches the user detail, requests the icon download (whose
			// completion may redraw the list in onDownloadMedia), and adds the unread count. For
			// example, sessions with 3 and 2 unread give 5, and the title becomes the message
			// string followed by "(5)"; a total of 0 keeps the plain title.
			for (GotyeChatTarget m : messageList) {
				GotyeUser user=apiist.getUserDetail(m, true);
				apiist.downloadMedia(user.getIcon());
				count+=apiist.getUnreadMessageCount(m);
			}
			mTv_title.setText(getString(R.string.message));
			if(count>0){
				mTv_title.setText(getString(R.string.message)+"("+count +")");
			}
		} else {
			isHaveData = false;
		}
		initVisbleView();
	}

	@Override
	protected void initAction() {
		mSmlvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mMessageList, which matches the adapter's rows because both
				// share the same list.
				GotyeChatTarget target = mMessageList.get(position);
				GotyeAPI.getInstance().markMessagesAsRead(target, true);
				// Each type is sent under its own extra key ("user", "room", "group" or
				// "cserver"). A user target sends the fetched user detail rather than the target
				// itself, and a type matching none of these opens nothing.
				if (target.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser) {
					Intent toChat = new Intent(getActivity(),
							ChatActivity.class);
					toChat.putExtra("user", apiist.getUserDetail(target, false));
					startActivity(toChat);
				} else if (target.getType() == GotyeChatTargetType.GotyeChatTargetTypeRoom) {
					Intent toChat = new Intent(getActivity(),
							ChatActivity.class);
					toChat.putExtra("room",
							(GotyeRoom) target);
					startActivity(toChat);
				} else if (target.getType() == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
					Intent toChat = new Intent(getActivity(),
							ChatActivity.class);
					toChat.putExtra("group",
							(GotyeGroup) target);
					startActivity(toChat);
				} else if (target.getType() == GotyeChatTargetType.GotyeChatTargetTypeCustomerService) {
					Intent toChat = new Intent(getActivity(),
							ChatActivity.class);
					toChat.putExtra("cserver",
							(GotyeCustomerService) target);
					startActivity(toChat);
				}
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private void setErrorTip(int statusCode) {
	}

	private GotyeDelegate mDelegate = new GotyeDelegate() {
		@Override
		public void onReceiveMessage(GotyeMessage message) {
			// Any incoming message rebuilds the whole list and the unread title.
			refresh();
		}

		@Override
		public void onDownloadMedia(int code, GotyeMedia media) {
			if (getActivity().isTaskRoot()) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onLogout(int code) {
			setErrorTip(0);
		}

		@Override
		public void onLogin(int code, GotyeUser currentLoginUser) {
			setErrorTip(1);
		}

		@Override
		public void onReconnecting(int code, GotyeUser currentLoginUser) {
			setErrorTip(-1);
		}
	};

	@Override
	public void onDestroy() {
		// Unregisters the listener added in initData, so this fragment no longer receives chat
		// callbacks after it is destroyed.
		GotyeAPI.getInstance().removeListener(mDelegate);
		super.onDestroy();
	}

	/**
	 * 名称：initVisbleView <br>
	 * 描述：初始化visble </br>
	 */
	private void initVisbleView() {
		// 显示有数据的状态
		if (isHaveData) {
			mSmlvMessage.setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_message_nomessage).setVisibility(
					View.GONE);
		} else {
			// 显示无数据的状态
			mSmlvMessage.setVisibility(View.GONE);
			view.findViewById(R.id.rl_message_nomessage).setVisibility(
					View.VISIBLE);
		}
	}
}
