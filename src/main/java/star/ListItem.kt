package star

import androidx.fragment.app.FragmentActivity

/** What an exclusive-content star belongs to: the screen whose fragment manager shows its sheet. */
interface ListItem {
    val owner: FragmentActivity
}
