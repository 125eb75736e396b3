/*
 * Drives one scale through a bound BluetoothService: the constructor binds the service and
 * registers a receiver for its broadcasts, and onDestroy undoes both. The public command methods
 * only queue text. sendNext writes one command at a time, and handleLine releases the next one
 * when a reply line starting with the same letter arrives. Incoming chunks are joined in
 * lineBuffer, split at newlines, and each line is dispatched to every registered callback. The
 * queue, the in-flight command and the buffer are dropped both on service discovery and on
 * disconnect, so commands queued before the link is ready do not survive it.
 */
package com.raldenex.ryfibluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.raldenex.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.raldenex.ryfibluetoothlibrary.receiver.RyfiScaleBroadcastReceiver;
import com.raldenex.ryfibluetoothlibrary.service.BluetoothService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 体脂秤操作类。
 *
 * 秤的协议：HM-10串口透传的ASCII文本，每条消息以换行"\n"结尾（通知可能分成多包，收齐一行再处理）。
 * 同一时间只有一条命令在途，其余排队；秤的回复以该命令的字母开头，配对后才发下一条。
 * 编号一律发不带前导0的十进制数（传"01"或"1"都发1）。结果：0成功，其它为错误号。
 *
 * 命令（手机→秤）               回复（秤→手机）                  回调
 * N                             N设备编号                         onReadNumber
 * W设备编号                     W结果                             onWriteNumber
 * U                             U用户;用户...（无用户时只有U）    onSelectAllUser
 * C编号,身高,年龄,性别          C结果                             onCreateNewUser
 * E编号,身高,年龄,性别          E结果                             onUpdateUser
 * D编号                         D结果                             onDeleteUser
 * S编号,身高,年龄,性别          S结果                             onSelectUserScale(int)，选定称重用户
 * H编号,年龄,身高               H记录;记录...（无记录时只有H）    onSelectUserScale(List)，无记录为null
 * X编号                         X结果                             onDeleteUserScale，删除该用户的记录
 * 用户 = 编号,身高,年龄,性别
 * 记录 = 时间,体重,BMI,体脂,皮下脂肪,内脏脂肪,肌肉,基础代谢,水分,骨量,身体年龄（时间 yyyy-MM-dd HH:mm:ss）
 *
 * 秤主动发出（不是回复）：
 * w状态,体重    实时体重，状态0未稳定、1已稳定，0公斤为秤上无人    onWeight
 * r记录         一次测量完成                                        onTestDataInfo
 */
public class BluetoothOpration {
	private final static String TAG = BluetoothOpration.class
			.getSimpleName();

	private Context context;

	private BluetoothService bluetoothService;
	private BluetoothDevice device;

	/**
	 * Every event is fanned out to each listener in the order the listeners were added.
	 */
	private List<BluetoothOprationCallback> BOcallbackList;

	/**
	 * Set once the bound service's adapter is ready. connect checks it to decide whether to
	 * connect now or wait for onServiceConnected.
	 */
	private boolean isInitSuccess = false;

	// 排队等待发送的命令
	private LinkedList<String> commandList = new LinkedList<String>();
	// 已发出、等待回复的命令，没有时为null
	private String sendingCommand;
	// 还没收到换行的数据
	private StringBuilder lineBuffer = new StringBuilder();

	public BluetoothOpration(Context context) {
		this.context = context;
		BOcallbackList = new ArrayList<BluetoothOprationCallback>();
		Intent gattServiceIntent = new Intent(context, BluetoothService.class);
		this.context.bindService(gattServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		// Broadcasts reach this receiver on the main thread, so handleLine and the buffer are
		// driven from there.
		this.context.registerReceiver(receiver, makeGattUpdateIntentFilter());
	}

	/**
	 * 读设备编号
	 */
	public void ReadNumber() {
		send("N");
	}

	/**
	 * 写设备编号
	 */
	public void writeNumber(String number) {
		send("W" + number);
	}

	/**
	 * 查询秤上所有用户
	 */
	public void selectAllUser() {
		send("U");
	}

	/**
	 * 新建用户
	 */
	public void createNewUser(String number, String height, String age, String sex) {
		send("C" + userInfo(number, height, age, sex));
	}

	/**
	 * 更新用户
	 */
	public void updateUser(String number, String height, String age, String sex) {
		send("E" + userInfo(number, height, age, sex));
	}

	/**
	 * 删除用户
	 */
	public void deleteUser(String number) {
		send("D" + toNumber(number));
	}

	/**
	 * 选择称重的用户
	 */
	public void selectUserScale(String number, String height, String age, String sex) {
		send("S" + userInfo(number, height, age, sex));
	}

	/**
	 * 读取用户保存在秤上的测量数据
	 */
	public void selectUserScale(String number, String age, String height) {
		// Age comes before height here, unlike in the user commands: number "03", age 30 and
		// height 170 send H3,30,170.
		send("H" + toNumber(number) + "," + age + "," + height);
	}

	/**
	 * 删除用户保存在秤上的测量数据
	 */
	public void deleteUserScale(String number) {
		send("X" + toNumber(number));
	}

	private String userInfo(String number, String height, String age, String sex) {
		return toNumber(number) + "," + height + "," + age + "," + sex;
	}

	private int toNumber(String number) {
		// " 07 " becomes 7, so commands never carry a leading zero. Text that is not an integer
		// throws NumberFormatException before anything is queued.
		return Integer.parseInt(number.trim());
	}

	/**
	 * 命令入队，没有在途命令时立即发出
	 */
	private void send(String command) {
		commandList.add(command);
		// If a command is already in flight, the new one waits in the queue until handleLine
		// accepts the pending reply.
		sendNext();
	}

	private void sendNext() {
		// Nothing is written while a reply is pending or while the service is unbound. A queued
		// command then waits for the next send or handled reply to call this again.
		if (sendingCommand == null && !commandList.isEmpty() && bluetoothService != null) {
			sendingCommand = commandList.removeFirst();
			// The trailing newline ends the command line for the scale.
			bluetoothService.WriteValue(sendingCommand + "\n");
		}
	}

	/**
	 * 连接变化时丢弃未完成的命令和数据
	 */
	private void clearCommand() {
		commandList.clear();
		sendingCommand = null;
		// Resetting the buffer keeps a half-received line from the old link from being joined to
		// new data.
		lineBuffer.setLength(0);
	}

	/**
	 * 添加蓝牙连接操作回调
	 */
	public void addBluetoothOprationCallback(
			BluetoothOprationCallback BOcallback) {
		BOcallbackList.add(BOcallback);
	}

	/**
	 * 移去蓝牙连接操作回调
	 */
	public void removeBluetoothOprationCallback(
			BluetoothOprationCallback BOcallback) {
		BOcallbackList.remove(BOcallback);
	}

	/**
	 * 释放资源
	 */
	public void onDestroy() {
		this.context.unregisterReceiver(receiver);
		this.context.unbindService(serviceConnection);
	}

	/**
	 * 创建广播的意图
	 */
	public IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

	/**
	 * 蓝牙服务连接
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			bluetoothService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bluetoothService = ((BluetoothService.LocalBinder) service)
					.getService();
			if (!bluetoothService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			} else {
				isInitSuccess = true;
				// 绑定前要求连接的设备，现在连接
				if (device != null) {
					bluetoothService.connect(device.getAddress());
				}
			}
		}
	};

	/**
	 * 连接蓝牙设备（服务未就绪时先记下，就绪后连接）
	 */
	public void connect(BluetoothDevice device) {
		this.device = device;
		// Before the service is ready only the device is stored; onServiceConnected connects it
		// later.
		if (isInitSuccess)
			bluetoothService.connect(device.getAddress());
	}

	/**
	 * 断开蓝牙连接
	 */
	public void disconnect() {
		if (bluetoothService != null)
			bluetoothService.disconnect();
	}

	/**
	 * 处理秤发来的一行
	 */
	private void handleLine(Context context, Intent intent, String line) {
		// Lines are never empty here because actionDataAvailable skips empty ones, so charAt(0)
		// always has a character.
		char type = line.charAt(0);
		String body = line.substring(1);
		if (type == 'w') {
			String[] v = body.split(",");
			// For example, w1,65.3 gives status 1 (stable) and weight 65.3. These pushed lines
			// leave the command queue untouched.
			int status = Integer.parseInt(v[0]);
			double weight = Double.parseDouble(v[1]);
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onWeight(status, weight);
			}
			return;
		}
		if (type == 'r') {
			TestDataInfo testDataInfo = new TestDataInfo(body.split(","));
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onTestDataInfo(testDataInfo);
			}
			return;
		}
		// 回复必须和在途命令配对
		if (sendingCommand == null || sendingCommand.charAt(0) != type) {
			Log.e(TAG, "unexpected reply: " + line);
			return;
		}
		// Cleared before the callbacks run, so a command sent from inside a callback is written at
		// once instead of waiting.
		sendingCommand = null;
		switch (type) {
		case 'N':
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onReadNumber(body);
			}
			break;
		case 'U':
			List<User> userList = new ArrayList<User>();
			// U1,170,30,1;2,160,25,0 gives two users. A bare U gives an empty list because empty
			// segments are skipped.
			for (String u : body.split(";")) {
				if (u.length() > 0)
					userList.add(new User(u.split(",")));
			}
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectAllUser(context, intent, userList);
			}
			break;
		case 'H':
			List<TestDataInfo> dataList = null;
			// A bare H reports null rather than an empty list.
			if (body.length() > 0) {
				dataList = new ArrayList<TestDataInfo>();
				for (String d : body.split(";")) {
					dataList.add(new TestDataInfo(d.split(",")));
				}
			}
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectUserScale(dataList);
			}
			break;
		default:
			// The remaining letters W, C, E, D, S and X carry a numeric result, with 0 for
			// success. A non-numeric body throws NumberFormatException.
			int result = Integer.parseInt(body);
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				if (type == 'W') {
					BOcallback.onWriteNumber(result);
				} else if (type == 'C') {
					BOcallback.onCreateNewUser(result);
				} else if (type == 'E') {
					BOcallback.onUpdateUser(result);
				} else if (type == 'D') {
					BOcallback.onDeleteUser(result);
				} else if (type == 'S') {
					BOcallback.onSelectUserScale(result);
				} else if (type == 'X') {
					BOcallback.onDeleteUserScale(result);
				}
			}
			break;
		}
		// Sends the next queued command now that the reply has been consumed.
		sendNext();
	}

	/**
	 * 处理各种事件的广播（主线程）
	 */
	RyfiScaleBroadcastReceiver receiver = new RyfiScaleBroadcastReceiver(
			new RyfiScaleBroadcastReceiver.BluetoothListening() {

				@Override
				public void actionGattServicesDiscovered(Context context, Intent intent) {
					// Each fresh connection starts with an empty queue and buffer.
					clearCommand();
					for (BluetoothOprationCallback BOcallback : BOcallbackList) {
						BOcallback.onConnectSuccess(context, intent);
					}
				}

				@Override
				public void actionGattDisconnected(Context context, Intent intent) {
					clearCommand();
					for (BluetoothOprationCallback BOcallback : BOcallbackList) {
						BOcallback.onDisconnected(context, intent);
					}
				}

				@Override
				public void actionGattConnected(Context context, Intent intent) {
				}

				@Override
				public void actionDataAvailable(Context context, Intent intent) {
					// For example, the chunks w0,6 and then 5.3\nC0\n produce nothing first and
					// then the lines w0,65.3 and C0. trim also strips a trailing carriage return.
					lineBuffer.append(intent.getStringExtra(BluetoothService.EXTRA_DATA));
					int end;
					while ((end = lineBuffer.indexOf("\n")) != -1) {
						String line = lineBuffer.substring(0, end).trim();
						lineBuffer.delete(0, end + 1);
						if (line.length() > 0) {
							handleLine(context, intent, line);
						}
					}
				}
			});
}
