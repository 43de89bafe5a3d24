// Stand-in for firebase-auth's Parcelable.Creator of FacebookAuthCredential (an internal class of
// the SDK, named support.FacebookAuthCredentialCreator in the tree's copy): reads back what
// FacebookAuthCredential.writeToParcel writes.
package support

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.auth.FacebookAuthCredential

class FacebookAuthCredentialCreator : Parcelable.Creator<FacebookAuthCredential> {
    override fun createFromParcel(parcel: Parcel): FacebookAuthCredential {
        val end = SafeParcelReader.validateObjectHeader(parcel)
        var accessToken: String? = null
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            if (SafeParcelReader.getFieldId(header) == 1) accessToken = SafeParcelReader.createString(parcel, header)
            else SafeParcelReader.skipUnknownField(parcel, header)
        }
        SafeParcelReader.ensureAtEnd(parcel, end)
        return FacebookAuthCredential(accessToken)
    }

    override fun newArray(size: Int) = arrayOfNulls<FacebookAuthCredential>(size)
}
