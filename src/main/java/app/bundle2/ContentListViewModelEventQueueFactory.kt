/*
 * Supplies a new UserEntityHost for ContentListViewModel's lazy eventQueue holder.
 */
package app.bundle2

import app.core.UserEntityHost

object ContentListViewModelEventQueueFactory : Function0<UserEntityHost> {
    override fun invoke(): UserEntityHost {
        return UserEntityHost()
    }
}
