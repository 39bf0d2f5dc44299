package com.cyvafen.pesa.favorites
