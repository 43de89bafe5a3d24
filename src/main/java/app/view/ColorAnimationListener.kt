/*
 * Drives animation frames for one of two modes. Mode 0 forwards each frame to a
 * ViewPropertyAnimatorUpdateListener, with plan as the View. Any other mode writes the animated
 * value and the plan string into a MaterialButton's monthly-price text.
 */
package app.view

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import com.google.android.material.button.MaterialButton
import com.network.eight.R

class ColorAnimationListener(private val mode: Int, private val target: Any, private val plan: Any) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(anim: ValueAnimator) {
    when (mode) {
      0 -> {
        (target as ViewPropertyAnimatorUpdateListener).onAnimationUpdate(plan as View)
      }

      else -> {
        // These casts throw ClassCastException if target or plan do not match the mode.
        val btn = target as MaterialButton
        val pricePlan = plan as String
        val property = anim.animatedValue
        btn.text = btn.context.getString(R.string.plans_montly_price, property.toString(), pricePlan)
      }
    }
  }
}
