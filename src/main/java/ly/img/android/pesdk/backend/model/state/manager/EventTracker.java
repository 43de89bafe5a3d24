/*
 * Abstract Settings base that carries no data of its own: it passes 0 to the base constructor,
 * parcels only the base state and answers p() with false.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;

public abstract class EventTracker extends Settings<Object> {

    public EventTracker() {
        super(0);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean p() {
        return false;
    }
}
