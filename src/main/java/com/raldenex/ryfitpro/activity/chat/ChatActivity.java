package com.raldenex.ryfitpro.activity.chat;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;

/**
 * 聊天界面：由消息部分编写，此处只占位，使服务商主页的“发送信息”可以编译
 */
public class ChatActivity extends BaseActivity {
}
