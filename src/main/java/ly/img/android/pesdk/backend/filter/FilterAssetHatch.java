/*
 * Parcelable subclass of FilterAsset that adds no state of its own. CREATOR rebuilds instances
 * through the Parcel constructor, which hands the whole parcel to the superclass. writeToParcel
 * likewise only delegates, so the field layout and read/write order belong entirely to
 * FilterAsset.
 */
package ly.img.android.pesdk.backend.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterAssetHatch extends FilterAsset {

    public static final Parcelable.Creator<FilterAssetHatch> CREATOR = 
    	           new Parcelable.Creator<FilterAssetHatch>() {
    	             public FilterAssetHatch createFromParcel(Parcel in) {
    	               return new FilterAssetHatch(in);
    	             }
    	
    	             public FilterAssetHatch[] newArray(int size) {
    	               return new FilterAssetHatch[size];
    	             }
    	           };

    public FilterAssetHatch(Parcel parcel) {
        super(parcel);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
