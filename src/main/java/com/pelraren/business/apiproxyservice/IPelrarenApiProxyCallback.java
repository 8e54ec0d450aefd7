/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.pelraren.business.apiproxyservice;
/**
 * Carries one callback, onResult with an AidlCallbackBean, across a Binder boundary.
 * Stub.asInterface turns an IBinder into either the local Stub object or a Proxy. The Proxy writes
 * a presence flag and the bean into a Parcel and transacts with TRANSACTION_onResult. On the
 * receiving side, Stub.onTransact checks the interface token, rebuilds the bean (or null) and
 * calls the implementer's onResult. A process-wide fallback, set once through setDefaultImpl,
 * receives the result when the remote side reports the call as unhandled.
 */
public interface IPelrarenApiProxyCallback extends android.os.IInterface
{
  /** Default implementation for IPelrarenApiProxyCallback. */
  public static class Default implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback
  {
    /**
     * Does nothing, so it can stand in for a callback that ignores every result.
     */
    @Override public void onResult(com.pelraren.business.apiproxyservice.model.AidlCallbackBean result) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No Binder backs this object, so there is none to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback
  {
    /**
     * The Proxy writes this token and enforceInterface checks it on each call, so both sides must
     * hold the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface on this binder return the object
      // itself, so asInterface in the same process skips marshalling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback interface,
     * generating a proxy if needed.
     */
    public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only when the binder lives in this process; across processes the binder is
      // wrapped in a Proxy instead.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback))) {
        return ((com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback)iin);
      }
      return new com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onResult:
        {
          // Throws SecurityException if the caller's token differs from DESCRIPTOR.
          data.enforceInterface(descriptor);
          com.pelraren.business.apiproxyservice.model.AidlCallbackBean _arg0;
          // Mirrors the Proxy's flag: 0 means the caller passed null, and any other value means a
          // bean follows.
          if ((0!=data.readInt())) {
            _arg0 = com.pelraren.business.apiproxyservice.model.AidlCallbackBean.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onResult(_arg0);
          // Writes the no-exception header that the Proxy's readException consumes.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder handles its own special codes here and returns false for any other unknown
          // code.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback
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
      @Override public void onResult(com.pelraren.business.apiproxyservice.model.AidlCallbackBean result) throws android.os.RemoteException
      {
        // Both parcels come from a pool; the finally block returns them even if writeToParcel or
        // transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 make this a blocking call that waits until the remote onResult returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
          // A false status means the remote side did not handle the code; the default
          // implementation then gets the same result, and no reply is read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResult(result);
            return;
          }
          // Rethrows on this side any exception that the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Shared by every Proxy and written only through setDefaultImpl.
       */
      public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback sDefaultImpl;
    }
    /**
     * Stub and Proxy must agree on this code, which is the first one available for user calls.
     */
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback impl) {
      // Only the first non-null implementation is kept; later calls return false and change
      // nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onResult(com.pelraren.business.apiproxyservice.model.AidlCallbackBean result) throws android.os.RemoteException;
}
