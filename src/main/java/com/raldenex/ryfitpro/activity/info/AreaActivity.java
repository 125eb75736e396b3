/*
 * Lets the user set a home province and city. A location client fills a default "province-city"
 * string, and two linked pickers loaded from bundled JSON assets offer a manual choice. Leaving
 * through the back control sends the chosen or located pair to the server. mCurrent holds the
 * located value or a built-in default, and mPickedArea holds the confirmed picker value; the back
 * handler prefers the picked area when it is set. On the server's reply the cached login data is
 * updated on success, and the screen closes with result code 10007 on both outcomes.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyPickerView;
import com.raldenex.ryfitpro.view.ProgressDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class AreaActivity extends BaseActivity implements View.OnClickListener
{
	private MyPickerView mMpvArea1;
	private MyPickerView mMpvArea2;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_area);
		// Runs before the picker views are looked up; it shows a progress dialog that the location
		// callback dismisses.
		initGps();

		mMpvArea1 = (MyPickerView) findViewById(R.id.mpv_area1);
		mMpvArea2 = (MyPickerView) findViewById(R.id.mpv_area2);
	}

	@Override
	protected void initData()
	{
		// Loads the province table once; provinces holds just the names in the same order, so one
		// picker position indexes both arrays.
		mProvinces = jsonToProvince();
		provinces = new String[mProvinces.size()];
		for (int i = 0; i < mProvinces.size(); i++)
		{
			provinces[i] = mProvinces.get(i).getProvince();
		}
	}

	@Override
	protected void initAction()
	{
		((TextView) findViewById(R.id.tv_title)).setText(R.string.info_area);
		// Choosing a province reloads the city picker from that province's city asset and
		// preselects its default city (proCity); indexOf yields -1 if that name is not in the
		// list.
		mMpvArea1.setOnSelectListener(new MyPickerView.onSelectListener()
		{
			@Override
			public void onSelect(View v, int position, String text)
			{
				String[] citys = jsonToCity(mProvinces.get(position).getCity());
				LogManager.i(citys.toString());
				mMpvArea2.setData(Arrays.asList(citys));
				mMpvArea2.setCurrent(Arrays.asList(citys).indexOf(mProvinces.get(position).getProCity()));
			}
		});

		findViewById(R.id.rl_area2).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
	}

	/**
	 * mCurrent uses the "province-city" format, and the click handlers split it on "-" to get the
	 * two parts.
	 */
	private ArrayList<City> mProvinces;
	private String[] provinces;
	private String mCurrent = "上海市-上海市";
	/**
	 * Null until the first confirm; cancel sets it to an empty string.
	 */
	private String mPickedArea;

	private void initGps()
	{
		// The catch block dismisses this dialog if the client fails to start; otherwise
		// onReceiveLocation dismisses it.
		mDialog = new ProgressDialog(mContext);
		mDialog.show();
		try
		{
			MyLocationListenner myListener = new MyLocationListenner();
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.registerNotifyLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			option.setEnableSimulateGps(true);
			option.setIsNeedAddress(true);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			option.setAddrType("all");
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			// A non-zero scan span makes the client report repeatedly, so onReceiveLocation may
			// run many times and overwrite mCurrent each time.
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}
		catch (Exception e)
		{
			try
			{
				mDialog.dismiss();
			}
			catch (Exception e1)
			{

			}
		}

	}

	private LocationClient mLocationClient;
	private ProgressDialog mDialog;

	/**
	 * One row of province.json: the province name, the base name of the asset file that lists its
	 * cities, and the city chosen by default.
	 */
	public class City
	{
		private String province;
		private String city;
		private String proCity;

		public String getProvince()
		{
			return province;
		}

		public void setProvince(String str)
		{
			this.province = str;
		}

		public String getCity()
		{
			return city;
		}

		public void setCity(String city)
		{
			this.city = city;
		}

		public String getProCity()
		{
			return proCity;
		}

		public void setProCity(String proCity)
		{
			this.proCity = proCity;
		}
	}

	private class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			try
			{
				mDialog.dismiss();
			}
			catch (Exception e)
			{

			}
			LogManager.i("onReceiveLocation");
			// A null result, or a location type other than GPS or network, keeps the previous
			// mCurrent and just shows it.
			if (location == null)
			{
				((TextView) findViewById(R.id.tv_area1)).setText(mCurrent);
				return;
			}
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)
			{
				String province = location.getProvince();

				// Builds the "province-city" string: province "A" and city "B" give "A-B". The
				// substring covers the whole city name.
				mCurrent = province + "-" + location.getCity().substring(0, location.getCity().length());

				LogManager.i("onReceiveLocation ---- >  " + location.getProvince() + "    " + location.getCity());

				((TextView) findViewById(R.id.tv_area1)).setText(mCurrent);
			}
			else
			{
				((TextView) findViewById(R.id.tv_area1)).setText(mCurrent);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the periodic location requests started in initGps.
		mLocationClient.stop();
	}

	/**
	 * 读取省json数据
	 */
	private ArrayList<City> jsonToProvince()
	{
		ArrayList<City> provinces = new ArrayList<>();
		try
		{
			InputStream is = getResources().getAssets().open("province.json");
			// Sizes the buffer from available() and fills it with a single read, then decodes the
			// bytes as UTF-8.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "utf-8");

			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
			{
				// Each array element is a comma-separated string; fields 0, 1 and 2 go to the
				// province name, the city asset name and the default city.
				String[] province = array.getString(i).split(",");
				City city = new City();
				city.setProvince(province[0]);
				city.setCity(province[1]);
				city.setProCity(province[2]);
				provinces.add(city);
			}
			return provinces;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// On any exception the provinces parsed so far are returned, which may be an empty list.
		return provinces;
	}

	/**
	 * 根据文件名读取对应市json
	 * 
	 * @param rawId
	 *            文件名
	 */
	private String[] jsonToCity(String rawId)
	{
		// Stays null if opening or parsing fails before the array is sized.
		String[] citys = null;
		try
		{
			InputStream is = getResources().getAssets().open(rawId + ".json");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "utf-8");
			JSONArray array = new JSONArray(json);
			citys = new String[array.length()];
			for (int i = 0; i < array.length(); i++)
			{
				// Keeps only the first comma-separated field of each entry as the city name.
				String city = array.getString(i).split(",")[0];
				citys[i] = city;
			}
			return citys;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return citys;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_area2:
				mMpvArea1.setData(Arrays.asList(provinces));
				// The province part of mCurrent selects the first picker's row; a name not in the
				// list gives -1, which falls back to the first province.
				int n = Arrays.asList(provinces).indexOf(mCurrent.split("-")[0]);
				LogManager.i("n ---> " + n);
				if (n == -1)
				{
					n = 0;
				}
				mMpvArea1.setCurrent(n);
				String[] citys = jsonToCity(mProvinces.get(n).getCity());
				mMpvArea2.setData(Arrays.asList(citys));
				// If the located city is not in this province's list, the province's default city
				// is selected instead.
				int current = Arrays.asList(citys).indexOf(mCurrent.split("-")[1]);
				LogManager.i("current ---->  " + current);
				if (current == -1)
					current = Arrays.asList(citys).indexOf(mProvinces.get(n).getProCity());
				mMpvArea2.setCurrent(current);
				findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
				break;
			case R.id.tv_ok:
				String province = mMpvArea1.getCurrent();
				String city = mMpvArea2.getCurrent();
				((TextView) findViewById(R.id.tv_area2)).setText(province + "-" + city);
				// Stored as "province-city" so the back handler can split it the same way as
				// mCurrent.
				mPickedArea = province + "-" + city;
				findViewById(R.id.rl_content).setVisibility(View.GONE);
				break;
			case R.id.tv_cancel:
				findViewById(R.id.rl_content).setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_area2)).setText("");
				mPickedArea = "";
				break;
			case R.id.rl_left:
				// Sends the confirmed picker value if one is set; otherwise it sends the located
				// or default mCurrent.
				if (CommonMethod.isNull(mPickedArea))
				{
					updateMemInfo(mCurrent.split("-")[0], mCurrent.split("-")[1]);
				}
				else
				{
					updateMemInfo(mPickedArea.split("-")[0], mPickedArea.split("-")[1]);

				}
				break;
		}
	}

	private void updateMemInfo(final String province, final String city)
	{
		UpdateMemInfoReq req = new UpdateMemInfoReq();
		req.setProv(province);
		req.setCity(city);
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));

		NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> updateMemInfo = new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(mContext, "https://server.example:8089/ryfit/user/updateMemInfo.htm",
				req, new UpdateMemInfoRsp(), new INetworkResult<UpdateMemInfoRsp>()
				{
					@Override
					public void success(UpdateMemInfoRsp result, List<UpdateMemInfoRsp> resultList)
					{
						// The cached login data changes only after the server accepts the update.
						LoginDataInfoSingle.getInstance().getLoginDataRsp().setProv(province);
						LoginDataInfoSingle.getInstance().getLoginDataRsp().setCity(city);

						setResult(10007);
						finishActivity(ActivityAnimation.PUSH_RIGHT);

					}

					@Override
					public void error(String errorMsg)
					{
						// On failure the screen also sets result 10007 and closes, then shows the
						// error message as a toast.
						setResult(10007);
						finishActivity(ActivityAnimation.PUSH_RIGHT);
						ToastUtil.show(mContext, errorMsg);
					}
				});
		updateMemInfo.start(true);
	}

}
