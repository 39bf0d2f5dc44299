/*
 * Field-less partial settings view state; as a plain class, instances compare by reference
 * identity.
 */
package com.cyvafen.pesa.domain.settings

class AllDevicesDeregistered : PartialSettingsViewState()
