package helpers

/** [text] without a money mask's symbol, separators and spaces: "R$ 1.250,00" gives "R125000". */
fun unmaskMoney(text: String): String = text.replace(Regex("[$.,\\s\\u00A0]"), "")
