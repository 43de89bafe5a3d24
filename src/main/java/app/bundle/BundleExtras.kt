package app.bundle

import android.os.Bundle
import app.core.ContentSource

/** The "source" a screen was opened from (API 33 typed read). */
fun Bundle.getSource(): ContentSource? = getSerializable("source", ContentSource::class.java)
