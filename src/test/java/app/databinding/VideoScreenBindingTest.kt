package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.network.eight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoScreenBindingTest {

    @Test
    fun detailLayoutHoldsEveryBoundView() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // inflate throws when a view the detail screens bind is missing from video_screen
        val binding = VideoScreenBinding.inflate(LayoutInflater.from(context))
        assertSame(binding.rootView, binding.overlayFrame)
        // the comments page of both detail screens opens in this container
        assertEquals(R.id.fcvPublishedContentInfoChildContainer, binding.fcvPublishedContentInfoChildContainer.id)
    }
}
