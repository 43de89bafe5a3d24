package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel

/**
 * Abstract base class of a persistable [ImglySettings].
 */
abstract class ImglyPersistableState : ImglySettings {

    constructor() : super() {}

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Made public so callers can clone persistable states directly.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
