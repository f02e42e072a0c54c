package org.webrtc.voiceengine;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.common.log.Log;

/**
 * Stand-in of the old voice engine's adapter state listener (the engine is not rebuilt): the voice
 * devices are unavailable on this build, so an adapter change is only logged.
 */
class Bluetooth$1 extends BroadcastReceiver {
    Bluetooth$1(Bluetooth bluetooth) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.log("voe_bluetooth", "adapter state " + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
    }
}
