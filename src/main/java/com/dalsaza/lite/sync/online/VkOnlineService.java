/*
 * Unbound Android service that owns six background daemons for as long as it is started. The first
 * onStartCommand creates and starts each daemon with its own start delay, and the started flag
 * turns later start commands into no-ops. onDestroy stops and clears the daemons only if they were
 * started. onCreate nulls every daemon field and resets started before any command arrives.
 */
package com.dalsaza.lite.sync.online;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VkOnlineService extends Service {
    private BenchmarkDispatchDaemon benchmarkDaemon;
    private LocationTrackerDaemon locationTrackerDaemon;
    private MarkUserAsOnlineDaemon markOnlineDaemon;
    private GetPingUrlDaemon getPingUrlDaemon;
    private RequestAwayTokenDaemon requestAwayTokenDaemon;
    private StatsDispatchDaemon statsDaemon;
    private boolean started;

    /**
     * The delays (1000 to 7000) give each daemon a different first run, and the online mark gets
     * the shortest one.
     */
    private void startDaemons() {
        this.markOnlineDaemon = new MarkUserAsOnlineDaemon();
        this.markOnlineDaemon.start(1000);
        this.statsDaemon = new StatsDispatchDaemon();
        this.statsDaemon.start(7000);
        this.benchmarkDaemon = new BenchmarkDispatchDaemon();
        this.benchmarkDaemon.start(6000);
        this.requestAwayTokenDaemon = new RequestAwayTokenDaemon();
        this.requestAwayTokenDaemon.start(3000);
        this.getPingUrlDaemon = new GetPingUrlDaemon();
        this.getPingUrlDaemon.start(4000);
        this.locationTrackerDaemon = new LocationTrackerDaemon();
        this.locationTrackerDaemon.start(5000);
    }

    /**
     * Every field is dereferenced without a null check, so this must only run after startDaemons,
     * which onDestroy ensures through started.
     */
    private void stopDaemons() {
        this.markOnlineDaemon.stop();
        this.markOnlineDaemon = null;
        this.statsDaemon.stop();
        this.statsDaemon = null;
        this.benchmarkDaemon.stop();
        this.benchmarkDaemon = null;
        this.requestAwayTokenDaemon.stop();
        this.requestAwayTokenDaemon = null;
        this.getPingUrlDaemon.stop();
        this.getPingUrlDaemon = null;
        this.locationTrackerDaemon.stop();
        this.locationTrackerDaemon = null;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.started = false;
        this.markOnlineDaemon = null;
        this.statsDaemon = null;
        this.benchmarkDaemon = null;
        this.requestAwayTokenDaemon = null;
        this.getPingUrlDaemon = null;
        this.locationTrackerDaemon = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.started) {
            stopDaemons();
            this.started = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!this.started) {
            startDaemons();
            this.started = true;
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start request arrives.
        return 2;
    }
}
