/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.pelraren.business.apiproxyservice;
/**
 * A binder interface with four calls, each taking a command name and four string parameters.
 * command returns nothing, command2 also passes a callback binder, get returns a string and
 * getMemoryFile returns a file descriptor. A client turns a service's IBinder into this interface
 * with Stub.asInterface, and a service subclasses Stub and implements the four calls. Strings,
 * including null, cross the process boundary as they were, since writeString and readString both
 * carry null.
 */
public interface IPelrarenApiProxyAidl extends android.os.IInterface
{
  /** Default implementation for IPelrarenApiProxyAidl. */
  public static class Default implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl
  {
    /**
     * Default does nothing, and get and getMemoryFile return null. Its role is a local fallback
     * registered through setDefaultImpl, which a Proxy calls when the service does not handle a
     * code.
     */
    @Override public void command(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
    {
    }
    @Override public void command2(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4, com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback callback) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String get(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.ParcelFileDescriptor getMemoryFile(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // A null binder means this object cannot itself be sent across processes.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl
  {
    /**
     * The interface token. Every call writes it first and onTransact checks it with
     * enforceInterface, so client and service must use this exact string; a call with another
     * token throws SecurityException.
     */
    private static final java.lang.String DESCRIPTOR = "com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface lets queryLocalInterface return this object to callers in the same
      // process, so their calls skip parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl interface,
     * generating a proxy if needed.
     */
    public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the Stub itself is returned and calls run directly on the caller's
      // thread. For another process a Proxy wraps the binder and every call becomes a transaction.
      if (((iin!=null)&&(iin instanceof com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl))) {
        return ((com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl)iin);
      }
      return new com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // For calls from other processes this runs on a binder thread of the service. The code
      // selects the method, and the arguments are read in the order the Proxy wrote them: five
      // strings, plus a callback binder for command2.
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // A descriptor query is answered with the token string.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_command:
        {
          // Rejects the call before any argument is read if the token differs.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          this.command(_arg0, _arg1, _arg2, _arg3, _arg4);
          // The no-exception status goes first in the reply, so the Proxy's readException finds it
          // before any result.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_command2:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback _arg5;
          // The callback is rebuilt from the binder the Proxy wrote, through the callback
          // interface's own Stub.
          _arg5 = com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback.Stub.asInterface(data.readStrongBinder());
          this.command2(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_get:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _result = this.get(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          // The result follows the status, the order in which Proxy.get reads them.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getMemoryFile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          android.os.ParcelFileDescriptor _result = this.getMemoryFile(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          // A leading 1 or 0 tells the Proxy whether a descriptor follows, which lets null be
          // returned. PARCELABLE_WRITE_RETURN_VALUE lets the descriptor close its local copy once
          // it has been written.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
        {
          // Other codes, including Binder's own system codes, go to the superclass.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side for a binder in another process. Each method packs the token and arguments,
     * calls transact synchronously with flags 0, and unpacks the reply, so the calling thread
     * blocks until the service returns.
     */
    private static class Proxy implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void command(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
      {
        // Parcels come from a pool and are returned in finally, even when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cmd);
          _data.writeString(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          _data.writeString(param4);
          // transact returns false when the service did not handle the code. The default set
          // through setDefaultImpl, if any, then runs locally in its place.
          boolean _status = mRemote.transact(Stub.TRANSACTION_command, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().command(cmd, param1, param2, param3, param4);
            return;
          }
          // Rethrows on this thread an exception that the service wrote into the reply, and
          // returns quietly after a no-exception status.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void command2(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4, com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cmd);
          _data.writeString(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          _data.writeString(param4);
          // A null callback is sent as a null binder.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_command2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().command2(cmd, param1, param2, param3, param4, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String get(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cmd);
          _data.writeString(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          _data.writeString(param4);
          boolean _status = mRemote.transact(Stub.TRANSACTION_get, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().get(cmd, param1, param2, param3, param4);
          }
          _reply.readException();
          // The string is read only after the status, matching the order onTransact wrote them.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.ParcelFileDescriptor getMemoryFile(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.ParcelFileDescriptor _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cmd);
          _data.writeString(param1);
          _data.writeString(param2);
          _data.writeString(param3);
          _data.writeString(param4);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMemoryFile, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMemoryFile(cmd, param1, param2, param3, param4);
          }
          _reply.readException();
          // Reads the 1 or 0 marker written by onTransact; 0 means the service returned null.
          if ((0!=_reply.readInt())) {
            _result = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One default is shared by all proxies in the process.
       */
      public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, so client and service must
     * list the methods in the same order; inserting a method shifts the codes after it.
     */
    static final int TRANSACTION_command = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_command2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_get = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getMemoryFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl impl) {
      // Only the first non-null impl is accepted, and later calls return false, so the default can
      // be neither replaced nor cleared.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * command returns no value, so a failure reaches the caller only as a RemoteException or as an
   * exception the service reported.
   */
  public void command(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException;
  public void command2(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4, com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback callback) throws android.os.RemoteException;
  public java.lang.String get(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException;
  public android.os.ParcelFileDescriptor getMemoryFile(java.lang.String cmd, java.lang.String param1, java.lang.String param2, java.lang.String param3, java.lang.String param4) throws android.os.RemoteException;
}
