package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> Unit   (saveRequestType("TestAgent"))
internal val SaveTestAgentRequestType = { services: Services -> services.preferences.saveRequestType("TestAgent") }
