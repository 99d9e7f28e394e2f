package images

/** The app's own vector images, grouped (the icons' images are extensions of [AppIcons]). */
object AppImages {
    val icons = AppIcons
}

object AppIcons
