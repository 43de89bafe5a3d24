package app.callbacks3

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationBarMenuCallback

/**
 * The bottom navigation's item listener: target is HomeActivity, payload the navigation view.
 * NavigationBarMenuCallback does the switch and answers as a menu callback, true meaning the item stays unselected.
 */
class CallbackAdapter(val target: Any, val payload: Any) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navigation = payload as BottomNavigationView
        return !NavigationBarMenuCallback(navigation, this).onMenuItemSelected(navigation.menu as MenuBuilder, item)
    }
}
