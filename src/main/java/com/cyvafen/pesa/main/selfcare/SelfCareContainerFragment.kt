package com.cyvafen.pesa.main.selfcare

import com.cyvafen.pesa.main.navigation.StackNavigator
import com.cyvafen.pesa.main.navigation.TabContainerFragment

/**
 * The self-care tab's page; the Navigator shows the self-care screens in it.
 */
class SelfCareContainerFragment : TabContainerFragment(StackNavigator.SELFCARE_TAB)
