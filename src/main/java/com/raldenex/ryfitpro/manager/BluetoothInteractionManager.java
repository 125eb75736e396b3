/*
 * Keeps one shared instance that holds the Context given on the first getIntance call; later calls
 * return that instance and ignore their own Context. The constructor is public, so further
 * instances can still be made directly.
 */
package com.raldenex.ryfitpro.manager;

import android.content.Context;

/**
 * 描述：蓝牙交互管理单例
 */
public class BluetoothInteractionManager {

    private Context mContext;
    private static  BluetoothInteractionManager mBluetoothInteractionManager ;
    public static BluetoothInteractionManager getIntance(Context mContext){
        if(mBluetoothInteractionManager == null){
            mBluetoothInteractionManager = new BluetoothInteractionManager(mContext);
        }
        return mBluetoothInteractionManager;
    }

    public BluetoothInteractionManager(Context mContext) {
        this.mContext = mContext;
    }
}
