package com.cyvafen.pesa.main.selfcare

import com.cyvafen.pesa.main.navigation.StackNavigator
import com.cyvafen.pesa.main.navigation.TabContainerFragment

/**
 * The authorisation tab's page; the Navigator shows the agent authorisation screens in it.
 */
class AuthContainerFragment : TabContainerFragment(StackNavigator.AUTH_ID)
