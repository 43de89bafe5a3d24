package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities (OpenActivity names it BaseAppCompatActivity).
 */
open class BaseActivity : AppCompatActivity()
