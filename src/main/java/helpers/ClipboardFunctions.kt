/*
 * Top-level shortcut that hands clipboard copying to ClipboardHelper.
 */
package helpers

import android.content.Context
import presentation.helpers.ClipboardHelper

fun copyToClipboard(context: Context, label: String, text: String?) = ClipboardHelper.copy(context, label, text)
