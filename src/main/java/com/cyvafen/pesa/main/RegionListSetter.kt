/*
 * Caches the list held by the ref as the service's region list.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class RegionListSetter(val regionList: Ref.ObjectRef<ArrayList<String?>>): (Services) -> Unit {
    override fun invoke(service : Services){
           // The element is read at call time, so whatever list the ref holds then is what gets
           // cached.
           service.cachedRegionList = regionList.element
    } }
