/*
 * Holds the list of TelveLix items, the current position and the paging key for a screen, and can
 * rebuild them from a saved Bundle. restoreState reads a TelveLixPlayModel from the bundle,
 * appends its items to the lazily created list and copies its position and key. On API 33 and
 * later the model comes through BundleExtras; on older versions it is read from the key data.
 */
package app.telvelix;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import app.detail.BundleExtras;

import com.network.eight.model.TelveLixItem;
import com.network.eight.model.TelveLixPlayModel;
import com.network.eight.model.LastEvaluatedKey;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class TelveLixViewModel2 extends ViewModel {

    public LastEvaluatedKey lastEvaluatedKey;
    @NotNull
    public final Lazy telveLixList = LazyKt.lazy(ListInitializer.instance);
    /**
     * Stays -1 until restoreState finds a model.
     */
    public int position = -1;

    public final ArrayList<TelveLixItem> getTelveLixList() {
        return (ArrayList) telveLixList.getValue();
    }

    /**
     * Returns true only when the bundle holds an TelveLixPlayModel; its items are appended to
     * the existing list.
     */
    public final boolean restoreState(Bundle bundle) {
        if (bundle != null) {
            Parcelable parcelable;
            // API 33 deprecates untyped getParcelable; on older versions the value under data is
            // kept only if it is a TelveLixPlayModel.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelable = (Parcelable) BundleExtras.getTelveLixPlayModel(bundle);
            } else {
                Parcelable data = bundle.getParcelable("data");
                parcelable = data instanceof TelveLixPlayModel ? data : null;
            }
            TelveLixPlayModel model = (TelveLixPlayModel) parcelable;
            if (model != null) {
                // addAll appends, so calling restoreState twice with the same bundle adds the
                // items twice.
                getTelveLixList().addAll(model.getList());
                this.position = model.getPosition();
                this.lastEvaluatedKey = model.getLastEvaluatedKey();
                return true;
            }
        }
        // A null bundle or a missing or mismatched model leaves the list, position and key
        // unchanged.
        return false;
    }
}
