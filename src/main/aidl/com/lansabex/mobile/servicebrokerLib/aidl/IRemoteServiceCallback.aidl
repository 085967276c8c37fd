package com.lansabex.mobile.servicebrokerLib.aidl;

import android.os.ParcelFileDescriptor;

/** Result callback the service broker calls once per request. */
interface IRemoteServiceCallback {
    void success(String data);
    void fail(int code, String data);
    void successBigData(String code, String data);
    void successBigDataWithPFD(in ParcelFileDescriptor pfd);
}
