package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> ResponseLabelData
internal val UpdateUiLabelsSeven = { services: Services -> services.geteAgentScreenLabels }
