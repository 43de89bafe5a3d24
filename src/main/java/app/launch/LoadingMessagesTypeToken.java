/*
 * Subclass keeps ArrayList<LoadingTextModel> visible to Gson despite generic type erasure.
 */
package app.launch;

import com.google.gson.reflect.TypeToken;
import com.network.eight.model.LoadingTextModel;

import java.util.ArrayList;

public final class LoadingMessagesTypeToken extends TypeToken<ArrayList<LoadingTextModel>> {
}
