/*
 * Queues incoming push messages as background work and passes their payloads to VerificationCore
 * from JobIntentService's worker thread. deliver and deliverMap each build an intent with action
 * process_gcm, carrying the sender under "from" and a payload Bundle under "data", then enqueue it
 * under a job id read from resources. onHandleWork drops a message whose sender is empty or
 * differs from the fixed id, or whose bundle is missing. It then hands the server_info,
 * fetcher_info and data strings to the core in that order, each in its own try so one failure does
 * not stop the rest.
 */
package ru.pelraro.libverify.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import java.util.Map;

import ru.pelraro.libverify.R;
import ru.pelraro.libverify.api.VerificationCore;
import ru.pelraro.libverify.utils.DebugLog;
import ru.pelraro.libverify.utils.ErrorLog;

public class GcmMessageDeliverService extends JobIntentService {
    /**
     * Any enqueue failure, including a missing job id resource, is logged and swallowed, so
     * callers never see an exception from this step.
     */
    private static void enqueueDelivery(Context context, Intent intent) {
        try {
            // Every delivery uses this one job id, so all messages share one work queue.
            final int jobId = context.getResources().getInteger(R.integer.libverify_gcm_process_job_id);
            enqueueWork(context.getApplicationContext(), GcmMessageDeliverService.class, jobId, intent);
        } catch (Throwable e) {
            DebugLog.error("GcmDeliverService", "failed to start a service", e);
        }
    }

    public static void deliver(Context context, String from, Bundle extras) {
        final Intent intent = new Intent("process_gcm");
        intent.putExtra("from", from);
        intent.putExtra("data", extras);
        enqueueDelivery(context.getApplicationContext(), intent);
    }

    /**
     * Copies each map entry into a Bundle so map input reaches onHandleWork in the same shape as
     * deliver's. A null map throws here, outside the try in enqueueDelivery.
     */
    public static void deliverMap(Context context, String from, Map<String,String> data) {
        final Intent intent = new Intent("process_gcm");
        intent.putExtra("from", from);

        final Bundle bundle = new Bundle();
        for (Map.Entry<String, String> stringStringEntry : data.entrySet()) {
            bundle.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        intent.putExtra("data", bundle);
        enqueueDelivery(context.getApplicationContext(), intent);
    }

    @Override
    public void onDestroy() {
        DebugLog.info("GcmDeliverService", "service destroyed");
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final String from = intent.getStringExtra("from");
        Bundle data = intent.getBundleExtra("data");
        if (TextUtils.isEmpty(from) || data == null) {
            DebugLog.error("GcmMessageProcessor", "wrong message received (either 'from' or 'data' is empty)");
            return;
        }

        // only messages from the expected sender are processed
        if (!TextUtils.equals(from, "GCM_SENDER_ID_PLACEHOLDER")) {
            DebugLog.error("GcmMessageProcessor", "wrong message received (sender id %s is not equal to required sender id %s)", from, "GCM_SENDER_ID_PLACEHOLDER");
            return;
        }

        final String serverInfo = data.getString("server_info");

        if (!TextUtils.isEmpty(serverInfo)) {
            try {
                VerificationCore.getInstance(this).handleServerInfo(serverInfo);
            } catch (Throwable e) {
                ErrorLog.log("GcmMessageProcessor", e, "handle server info error");
            }
        }

        final String fetchInfo = data.getString("fetcher_info");

        if (!TextUtils.isEmpty(fetchInfo)) { // fetcher_info
            try {
                VerificationCore.getInstance(this).handleFetcherInfo(fetchInfo);
            } catch (Throwable e) {
                ErrorLog.log("GcmMessageProcessor", e, "handle fetcher info error");
            }
        }

        // Checked only after server_info and fetcher_info are handled, so a message carrying just
        // those keys is still processed before this returns.
        final String dataJson = data.getString("data");
        if (TextUtils.isEmpty(dataJson)) {
            DebugLog.error("GcmMessageProcessor", "wrong message received (message data is empty)");
            return;
        }

        DebugLog.info("GcmMessageProcessor", "message received from %s with text %s", from, dataJson);

        try {
            VerificationCore.getInstance(this).handleMessage(dataJson);
        } catch (Throwable e) {
            ErrorLog.log("GcmMessageProcessor", e, "handle message error");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.info("GcmDeliverService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
