/*
 * Shows one Gotye conversation. initData picks the chat target from the intent extras, marks its
 * messages read, loads the history into mMessages and registers mDelegate, which onDestroy removes
 * again. Messages sent from the input box and incoming messages for this target both pass through
 * addMessage. It appends to the same list that ChatAdapter reads, refreshes the list and scrolls
 * to the end. The adapter uses one row type for the logged-in user's messages and another for
 * everything else.
 */
package com.raldenex.ryfitpro.activity.chat;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.util.MUtils;
import com.raldenex.ryfitpro.R;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;

import java.util.List;

/**
 * 名称：ChatActivity.java <br>
 * 描述：聊天界面，对象由extra传入（"user"、"room"、"group"或"cserver"）；
 * 显示历史消息，输入框按键盘的发送键发出文字，对方的新消息即时显示 <br>
 */
public class ChatActivity extends BaseActivity {
	private GotyeAPI api;
	/** 聊天对象 */
	private GotyeChatTarget target;
	/**
	 * The list returned by getMessageList; the adapter reads it, and addMessage appends to it.
	 */
	private List<GotyeMessage> mMessages;
	private ChatAdapter adapter;
	private ListView mLvChat;
	private EditText mEtText;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chat);
		mLvChat = (ListView) findViewById(R.id.lv_chat);
		mEtText = (EditText) findViewById(R.id.et_text);
	}

	@Override
	protected void initData() {
		api = GotyeAPI.getInstance();
		// Keys are tried in this order and the first non-null extra wins; once target is set, the
		// remaining keys are not read.
		for (String key : new String[]{"user", "room", "group", "cserver"}) {
			if (target == null) {
				target = (GotyeChatTarget) getIntent().getSerializableExtra(key);
			}
		}
		String title = target.getName();
		// For a user target, a non-empty nickname replaces the name in the title.
		if (target instanceof GotyeUser && !TextUtils.isEmpty(((GotyeUser) target).getNickname())) {
			title = ((GotyeUser) target).getNickname();
		}
		((TextView) findViewById(R.id.tv_title)).setText(title);
		api.markMessagesAsRead(target, true);
		mMessages = api.getMessageList(target, false);
		adapter = new ChatAdapter();
		mLvChat.setAdapter(adapter);
		// Opens scrolled to the newest message.
		mLvChat.setSelection(mMessages.size() - 1);
		api.addListener(mDelegate);
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = mEtText.getText().toString().trim();
				// Only the keyboard's send action with non-blank trimmed text sends; returning
				// false leaves other editor actions to default handling.
				if (actionId != EditorInfo.IME_ACTION_SEND || text.length() == 0) {
					return false;
				}
				GotyeMessage message = GotyeMessage.createTextMessage(api.getLoginUser(), target, text);
				api.sendMessage(message);
				// The sent message is shown at once, without waiting for any server result.
				addMessage(message);
				mEtText.setText("");
				return true;
			}
		});
	}

	/** 加到列表末尾并滚动到它 */
	private void addMessage(GotyeMessage message) {
		mMessages.add(message);
		adapter.notifyDataSetChanged();
		mLvChat.setSelection(mMessages.size() - 1);
	}

	private GotyeDelegate mDelegate = new GotyeDelegate() {
		@Override
		public void onReceiveMessage(GotyeMessage message) {
			// 单聊时对方是发送者，群和聊天室是接收者
			if (target.equals(message.getSender()) || target.equals(message.getReceiver())) {
				// Marks the conversation read again so messages seen on this screen do not stay
				// unread.
				api.markMessagesAsRead(target, true);
				addMessage(message);
			}
		}
	};

	@Override
	protected void onDestroy() {
		api.removeListener(mDelegate);
		super.onDestroy();
	}

	/** 消息列表：自己发的和收到的用不同的行 */
	class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a message whose sender equals the logged-in user, type 1 anything else.
			// Because getViewTypeCount declares two types, a recycled view always comes from the
			// matching layout.
			return mMessages.get(position).getSender().equals(api.getLoginUser()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// getDate is taken as seconds: multiplying by 1000 gives milliseconds, which go to
			// MUtils.getDate as a string with pattern HH:mm.
			GotyeMessage message = mMessages.get(position);
			if (view == null) {
				view = getLayoutInflater().inflate(getItemViewType(position) == 0 ? R.layout.layout_row_sent_message
						: R.layout.layout_row_received_message, parent, false);
			}
			((TextView) view.findViewById(R.id.timestamp)).setText(MUtils.getDate(String.valueOf(message.getDate() * 1000L), "HH:mm"));
			((TextView) view.findViewById(R.id.tv_chatcontent)).setText(message.getText());
			return view;
		}
	}
}
