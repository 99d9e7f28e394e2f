package app.menu.action

import br.com.velrerix.presentation.kids.KidsHomeActivity

/** "My kids": the guardian's kids, in the kids area; it asks for a sign-in first. */
class MyKidsAction : MenuAction by ActivityAction(KidsHomeActivity::class.java, true)
