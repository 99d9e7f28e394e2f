package br.com.velrerix.presentation.base.components

import android.graphics.Color
import java.io.Serializable

/** A colour the server sends as text ("#RRGGBB"); [color] is its value, or gray when it can't be read. */
class CustomColor(val value: String) : Serializable {
    val color: Int
        get() = try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            Color.GRAY
        }
}
