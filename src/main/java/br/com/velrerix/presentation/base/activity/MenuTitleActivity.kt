package br.com.velrerix.presentation.base.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder: the plainest screen for a menu target whose content this app
 * does not hold. It shows the menu item's title, the "EXTRA_TITLE" that the menu puts.
 */
open class MenuTitleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("EXTRA_TITLE")
            textSize = 22f
            setPadding(48, 48, 48, 48)
        })
    }
}
