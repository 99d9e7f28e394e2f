package br.com.velrerix.activities

import br.com.velrerix.presentation.home.pro.HomeProActivity

/** The home: the bottom-navigation shell with its five tabs. */
class HomeActivity : HomeProActivity()
