package unlock

import android.app.Activity
import navigation.UnlockLoginNavigator
import navigation.UnlockSignupNavigator

/** A blocked buyer signs in again. */
class UnlockSuccessAction(activity: Activity) {
    private val navigator = UnlockLoginNavigator(activity)

    fun execute(token: String?) {
        navigator.navigate(token)
    }
}

/** A blocked buyer signs up. */
class UnlockErrorAction(activity: Activity) {
    private val navigator = UnlockSignupNavigator(activity)

    fun execute(token: String?) {
        navigator.navigate(token)
    }
}
