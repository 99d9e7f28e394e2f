package localization

import java.util.Locale

/** The church's names are Portuguese: any other language keeps the app's own texts. */
fun localeAcceptsDefaultValue(locale: Locale): Boolean = locale.language != "pt"
