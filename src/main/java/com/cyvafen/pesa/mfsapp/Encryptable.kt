package com.cyvafen.pesa.mfsapp

/** An entity the legacy app kept in its encrypted storage (EncryptedStorge), such as a favourite. */
interface Encryptable
