/*
 * Contract for supplying extra JSON parameters and for receiving JSON events identified by an int
 * code.
 */
package app.lifecycle;

import org.json.JSONObject;

public interface ExtraParamsSink {
    JSONObject getExtraParams();

    void onEvent(int code, JSONObject data);
}
