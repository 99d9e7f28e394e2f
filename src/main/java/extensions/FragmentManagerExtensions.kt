package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import br.com.velrerix.comevangmissaocristo.R

/** Adds [fragment] under [tag] to the screen's content container (base_layout's content_fragment). */
fun FragmentManager.addFragment(fragment: Fragment, tag: String) {
    beginTransaction().add(R.id.content_fragment, fragment, tag).commit()
}
