package com.cyvafen.pesa.mfsapp

/** Marks an entity the legacy app kept in its encrypted storage. */
interface Encryptable
