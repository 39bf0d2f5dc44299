/*
 * A PartialSettingsViewState variant with no data, signalling that all devices were deregistered.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

class AllDevicesDeregistered : PartialSettingsViewState()
