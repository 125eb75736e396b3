package com.raldenex.ryfibluetoothlibrary.listener;

import android.content.Context;
import android.content.Intent;

import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;

import java.util.List;

/**
 * 体脂秤操作回调，均在主线程执行；int结果 0 表示成功
 */
public interface BluetoothOprationCallback {
	/** 连接成功（服务已发现，可以发命令） */
	void onConnectSuccess(Context context, Intent intent);

	/** 连接断开 */
	void onDisconnected(Context context, Intent intent);

	/** 读到设备编号 */
	void onReadNumber(String number);

	/** 写设备编号结果 */
	void onWriteNumber(int result);

	/** 读到设备MAC地址 */
	void onReadMacAddress(String macAddress);

	/** 秤上全部用户（没有用户时为空列表） */
	void onSelectAllUser(Context context, Intent intent, List<User> listUser);

	/** 新建用户结果 */
	void onCreateNewUser(int result);

	/** 更新用户结果 */
	void onUpdateUser(int result);

	/** 删除用户结果 */
	void onDeleteUser(int result);

	/** 用户是否存在 */
	void onUserIsExist(int result);

	/** 用户信息 */
	void onGetUserInfo(User user);

	/** 选择称重用户结果 */
	void onSelectUserScale(int result);

	/** 用户保存在秤上的测量数据（没有时为null） */
	void onSelectUserScale(List<TestDataInfo> list);

	/** 删除用户测量数据结果 */
	void onDeleteUserScale(int result);

	/** 实时体重 */
	void onWeight(int status, double weight);

	/** 一次测量的最终结果 */
	void onTestDataInfo(TestDataInfo testDataInfo);

	/** 进入访客模式结果 */
	void onPureGuestMode(int result);

	/** 退出访客模式结果 */
	void onQuitPureGuestMode(int result);

	/** 清零结果 */
	void onZero(int result);

	/** 恢复秤参数结果 */
	void onResetScaleParam(int result);
}
