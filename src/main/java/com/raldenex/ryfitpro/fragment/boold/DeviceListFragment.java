/*
 * Shows the Bluetooth devices passed in through the fragment arguments and hands the tapped one to
 * the connect screen. initData reads the device list and binds it to the list view. The click
 * handler in initAction looks up the chosen entry by position in that same list. It stores the
 * device in a static field of BooldPressureConnectFragment and swaps that fragment into the host's
 * container. The host must be a MeasureActivity, since each context cast here assumes it.
 */
package com.raldenex.ryfitpro.fragment.boold;

import android.bluetooth.BluetoothDevice;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.adapter.BooldDeviceListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

import java.util.List;

/**
 * 描述：配对设备列表
 */
public class DeviceListFragment extends BaseFragment {
    private ListView mLvData;
    private BooldDeviceListAdapter mBooldDeviceListAdapter;
    private View mView;
    private List<BluetoothDevice> mDeviceList;
    private RelativeLayout mTitleBar;

    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout params of the XML root are not applied by the
        // inflater.
        mView = inflater.inflate(R.layout.activity_device_list, null);
        mLvData = (ListView) mView.findViewById(R.id.lv_device);
        mTitleBar = (RelativeLayout) mView.findViewById(R.id.title_bar);
        // The layout's own title bar is hidden and the host's goneLayout is called, paired with
        // visibleLayout in the click handler before this screen is replaced.
        mTitleBar.setVisibility(View.GONE);
        ((MeasureActivity) mContext).goneLayout();
        return mView;
    }


    protected void initData() {
        //将BluetoothDevice设备转换为List集合
        mDeviceList = getArguments().getParcelableArrayList("deviceList");
        // A null or empty list leaves the ListView without an adapter, so nothing is shown and no
        // item can be clicked.
        if (mDeviceList != null && mDeviceList.size() > 0) {
            mBooldDeviceListAdapter = new BooldDeviceListAdapter(mContext, mDeviceList);
            mLvData.setAdapter(mBooldDeviceListAdapter);
        }
    }

    protected void initAction() {
        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The device is put in the static field before the new fragment is built so that
                // instance can pick it up; position indexes mDeviceList directly, which relies on
                // the adapter rows being in the same order as that list.
                BooldPressureConnectFragment.resumeDevice = mDeviceList.get(position);
                BooldPressureConnectFragment booldBlueConnetSucFragment = new BooldPressureConnectFragment();
                ((MeasureActivity) mContext).visibleLayout();
                showFragment(booldBlueConnetSucFragment);
            }
        });
    }

    /**
     * 展示Fragment
     */
    private void showFragment(Fragment fragment) {
        ((MeasureActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.f_replce, fragment).commitAllowingStateLoss();
    }

}
