package com.cyvafen.pesa.domain.favorites
