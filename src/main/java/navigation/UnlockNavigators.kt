package navigation

import android.app.Activity
import br.com.velrerix.presentation.user.login.LoginActivity

/** A blocked user signs in again. */
class UnlockLoginNavigator(private val activity: Activity) {
    fun navigate(token: String?) = LoginActivity.navigate(activity, null)
}

/** A blocked user signs up; the sign-up starts on the login screen. */
class UnlockSignupNavigator(private val activity: Activity) {
    fun navigate(token: String?) = LoginActivity.navigate(activity, null)
}
