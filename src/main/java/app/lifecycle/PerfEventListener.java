/*
 * Callbacks for foreground and background changes, incoming intents, finished traces and network
 * requests; handleIntent reports a boolean to its caller, and onConfigUpdated is deprecated.
 */
package app.lifecycle;

import app.callbacks3.TaggedDispatcher;

import android.content.Intent;

import org.json.JSONObject;

import traces.TraceRecord;

public interface PerfEventListener {
    void onAppForeground();

    boolean handleIntent(Intent intent);

    @Deprecated
    void onConfigUpdated(JSONObject data);

    void onTraceFinished(TraceRecord record, JSONObject data);

    void onNetworkRequest(TaggedDispatcher taggedDispatcher);

    void onAppBackground();
}
