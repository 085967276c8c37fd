package com.lansabex.mobile.servicebrokerLib.aidl;

import android.os.ParcelFileDescriptor;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceCallback;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceExitCallback;

/** The service broker app's remote interface, as ServiceBrokerLib calls it. */
interface IRemoteService {
    void dataWithPFD(String header, String hostUrl, String serviceId, String dataType, String parameter, int timeout, IRemoteServiceCallback cb);
    void bigDataWithPFD(String header, String hostUrl, String serviceId, in ParcelFileDescriptor pfd, int timeout, IRemoteServiceCallback cb);
    String upload(String header, String filePath, String parameter);
    String uploadWithCB(String header, String serviceId, String filePath, String parameter, IRemoteServiceCallback cb);
    void uploadWithPFD(String header, String serviceId, in ParcelFileDescriptor pfd, String uploadUrl, IRemoteServiceCallback cb);
    void download(String header, String filePath, String fileName, IRemoteServiceCallback cb);
    void downloadWithPFD(String header, String fileUrl, String filePath, in ParcelFileDescriptor pfd, IRemoteServiceCallback cb);
    String getInfo(String parameter);
    void document(String header, String parameter, IRemoteServiceCallback cb);
    void documentWithExitCB(String header, String parameter, IRemoteServiceCallback cb, IRemoteServiceExitCallback exitCb);
    void displayMailViewer(String header, String hostUrl, String serviceId, String dataType, String parameter, int timeout, IRemoteServiceCallback cb, IRemoteServiceExitCallback exitCb);
    void zipList(String header, String parameter, IRemoteServiceCallback cb, IRemoteServiceExitCallback exitCb);
    void vpnRewait(IRemoteServiceCallback cb);
}
