package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.navigation.StackNavigator
import com.cyvafen.pesa.main.navigation.TabContainerFragment

/**
 * The money tab's page; the Navigator shows the money screens in it.
 */
class MoneyContainerFragment : TabContainerFragment(StackNavigator.MONEY_TAB)
