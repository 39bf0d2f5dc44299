// Stand-in for the Mantra MFS100 SDK (com.mantra.mfs100) MFS100Event.
package com.mantra.mfs100;

/** USB events of an MFS100 scanner (the stand-in raises none: it sees no USB broadcasts). */
public interface MFS100Event {
    void OnDeviceAttached(int vid, int pid, boolean hasPermission);

    void OnDeviceDetached();

    void OnHostCheckFailed(String err);
}
