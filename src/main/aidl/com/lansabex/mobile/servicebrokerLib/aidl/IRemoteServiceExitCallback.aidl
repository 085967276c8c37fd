package com.lansabex.mobile.servicebrokerLib.aidl;

/** Called by the service broker when a viewer it opened exits. */
interface IRemoteServiceExitCallback {
    void onExit();
}
