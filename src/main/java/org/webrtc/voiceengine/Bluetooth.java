/*
 * Routes call audio to a Bluetooth headset over SCO and puts the previous audio state back
 * afterward. start registers two broadcast receivers: a Bluetooth$1 instance for adapter state
 * changes and one for headset connection changes. It also starts SCO if a headset is already
 * connected, while stop stops SCO and unregisters both receivers. connect and disconnect toggle
 * whether a headset that connects later starts SCO by itself. startSco saves speakerphone and
 * audio mode before switching to communication mode, and stopSco restores them. The entry points
 * and the connection receiver all lock on the instance, which guards these shared flags.
 */
package org.webrtc.voiceengine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import org.common.log.Log;

/**
 * Bluetooth Manager for android:
 */
class Bluetooth {
    private final static String TAG = "voe_bluetooth";

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set by connect and cleared by disconnect and by the first start; the connection receiver
     * reads it to decide whether a newly connected headset starts SCO.
     */
    private boolean autostartScoOnDeviceConnected;
    private boolean bluetoothHeadsetConnected;
    /**
     * Boxed so that null means nothing is saved. startSco fills these only when null, and stopSco
     * restores and then nulls them, so repeated starts keep the earliest saved values.
     */
    private Boolean loudspeakerAtStart;
    private Integer audioModeAtStart;
    private boolean scoStarted;
    private final Context context;
    private final AudioManager audioManager;
    private final BroadcastReceiver adapterStateListener;
    private final IntentFilter adapterChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    private final BroadcastReceiver connectionChangeListener;
    private final IntentFilter connectionChangeFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    /**
     * True from a start that registered the receivers until stop; keeps the receivers from being
     * registered or unregistered twice.
     */
    private boolean started;

    Bluetooth(Context context, AudioManager audioManager) {
        this.adapterStateListener = new Bluetooth$1(this);

        // Headset connect starts SCO when autostart is set, and disconnect stops it and restores
        // the saved audio state.
        // Other states are only logged.
        this.connectionChangeListener = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;

                if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    Log.log(TAG, "onReceive >>>");
                    int state;
                    synchronized (Bluetooth.this) {
                        state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                        if (state == BluetoothProfile.STATE_CONNECTED) {
                            bluetoothHeadsetConnected = true;
                            if (autostartScoOnDeviceConnected) startSco();
                        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                            bluetoothHeadsetConnected = false;
                            stopSco();
                        }
                    }
                    Log.log(TAG, "onReceive: connected change event: bt_connected=" + bluetoothHeadsetConnected + ", state=" + stateToString(state) +  " <<<");
                }
            }
        };

        this.context = context;
        this.audioManager = audioManager;
    }

    /**
     * Names the four profile states for logs; any other value prints "unknown".
     */
    private static String stateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
            default:
                return "unknown";
        }
    }

    /**
     * Returns false when SCO is not available off-call or there is no default adapter, and
     * otherwise whether the adapter is enabled. The adapter is looked up once and cached. If
     * isEnabled throws, for example without the permission, it logs and returns true, so the
     * caller still tries the profile query, which has its own catch.
     */
    private boolean prepare() {
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            Log.log(TAG, "start: isBluetoothScoAvailableOffCall - false!");
            return false;
        }

        if (bluetoothAdapter == null) {

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.log(TAG, "start: BluetoothAdapter.getDefaultAdapter returned NULL");
                return false;
            }

        }

        try {
            return bluetoothAdapter.isEnabled();
        } catch (Throwable e) {
            Log.log(TAG, "prepare: need BLUETOOTH permission!");
            return true;
        }
    }

    /**
     * The early return makes repeated calls no-ops, so the saved speakerphone and mode are never
     * overwritten by the communication-mode values set below.
     */
    private void startSco() {
        Log.log(TAG, "startSco scoStarted=" + scoStarted);
        if (scoStarted) return;

        if (loudspeakerAtStart == null)
            loudspeakerAtStart = Boolean.valueOf(audioManager.isSpeakerphoneOn());

        if (audioModeAtStart == null)
            audioModeAtStart = Integer.valueOf(audioManager.getMode());

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();

        scoStarted = true;
    }

    /**
     * Does nothing unless startSco ran. It turns SCO off, restores speakerphone and mode from the
     * saved values, then clears them so the next startSco saves fresh ones.
     */
    private void stopSco() {
        Log.log(TAG, "stopSco scoStarted=" + scoStarted);
        if (!scoStarted) return;

        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();

        if (loudspeakerAtStart != null) {
            audioManager.setSpeakerphoneOn(loudspeakerAtStart.booleanValue());
            loudspeakerAtStart = null;
        }

        if (audioModeAtStart != null) {
            audioManager.setMode(audioModeAtStart.intValue());
            audioModeAtStart = null;
        }

        scoStarted = false;
    }

    /**
     * Recomputes the flag from scratch: it is reset to false, then set from the adapter's HEADSET
     * profile state only if prepare succeeds. If the query throws, the flag stays false. Java
     * locks are reentrant, so connect and start can call this while already holding the lock.
     */
    boolean bluetoothHeadsetConnected() {
        synchronized (this) {
            this.bluetoothHeadsetConnected = false;
            if (prepare()) {
                try {
                    this.bluetoothHeadsetConnected = (BluetoothProfile.STATE_CONNECTED == this.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET));
                } catch (Throwable e) {
                    Log.log(TAG, "bluetoothHeadsetConnected: need BLUETOOTH permission!");
                }
            }
            return bluetoothHeadsetConnected;
        }
    }

    /**
     * Starts SCO at once if a headset is connected now, then arms autostart so a later connect
     * event starts it too.
     */
    void connect() {
        synchronized (this) {
            Log.log(TAG, "connect");
            if (bluetoothHeadsetConnected()) {
                startSco();
            }

            autostartScoOnDeviceConnected = true;
        }
    }

    /**
     * Stops SCO and disarms autostart; the receivers stay registered until stop.
     */
    void disconnect() {
        synchronized (this) {
            Log.log(TAG, "disconnect");
            stopSco();
            autostartScoOnDeviceConnected = false;
        }
    }

    /**
     * SCO is attempted on every call, even when already started. Only the first call registers the
     * receivers and clears autostart, so connect must come after start for autostart to stay set.
     * Always returns true.
     */
    boolean start() {
        synchronized (this) {
            Log.log(TAG, "start started=" + started);

            if (bluetoothHeadsetConnected())  {
                startSco();
            }

            if (started) return true;

            this.context.registerReceiver(this.connectionChangeListener, this.connectionChangeFilter);
            this.context.registerReceiver(this.adapterStateListener, this.adapterChangeFilter);

            started = true;
            autostartScoOnDeviceConnected = false;

            Log.log(TAG, "start: bluetoothHeadsetConnected=" + this.bluetoothHeadsetConnected);
        }
        return true;
    }

    /**
     * stopSco runs even when not started. Only a started instance unregisters the receivers and
     * clears the connected flag, so a second stop does not unregister again.
     */
    void stop() {
        synchronized (this) {
            Log.log(TAG, "stop started=" + started);

            stopSco();

            if (!started) return;

            this.context.unregisterReceiver(this.connectionChangeListener);
            this.context.unregisterReceiver(this.adapterStateListener);

            bluetoothHeadsetConnected = false;
            started = false;
        }
    }

}
