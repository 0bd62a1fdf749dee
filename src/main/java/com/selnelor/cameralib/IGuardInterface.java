/*
 * Defines a Binder IPC contract with a single call, basicTypes, that carries an int, long,
 * boolean, float, double and String to another process. Stub.asInterface turns an IBinder into
 * this interface: a Stub in the same process is returned directly, and any other binder is wrapped
 * in a Proxy that writes the arguments into a Parcel and transacts. On the receiving side,
 * Stub.onTransact reads the arguments back in the same order and calls the concrete basicTypes. A
 * process-wide default implementation can be set once, and it takes the call when the transaction
 * reports no handler.
 */
package com.selnelor.cameralib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGuardInterface extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean,
                    float aFloat, double aDouble, String aString) throws RemoteException;


    abstract class Stub extends Binder implements IGuardInterface {
        /**
         * The Proxy writes this string as the interface token and enforceInterface checks it in
         * onTransact, so both ends must use the same value.
         */
        private static final String DESCRIPTOR = "com.selnelor.cameralib.IGuardInterface";
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // for callers in the same process, which skips Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGuardInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                // A null binder yields null. A local object of another type under the same
                // descriptor falls through to a Proxy.
                if (iInterface != null && iInterface instanceof IGuardInterface) {
                    return (IGuardInterface) iInterface;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    int intValue = data.readInt();
                    long longValue = data.readLong();
                    // The boolean travels as an int, written as 1 or 0 by the Proxy; any nonzero
                    // value reads as true.
                    boolean booleanValue = (data.readInt() != 0);
                    float floatValue = data.readFloat();
                    double doubleValue = data.readDouble();
                    // Values are read in exactly the order the Proxy writes them. Changing the
                    // order on one side only would misread every later value.
                    String stringValue = data.readString();
                    this.basicTypes(intValue, longValue, booleanValue,
                            floatValue, doubleValue, stringValue);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGuardInterface {
            public static IGuardInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean,
                                   float aFloat, double aDouble, String aString)
                    throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    data.writeInt(aBoolean ? 1 : 0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);

                    // transact returns false when nothing handled the call; only then, and only if
                    // a default is set, the default receives the arguments instead of the reply
                    // being read.
                    boolean status = mRemote.transact(Stub.TRANSACTION_basicTypes, data, reply, 0);
                    if (!status && IGuardInterface.Stub.getDefaultImpl() != null) {
                        IGuardInterface.Stub.getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                    } else {
                        // readException rethrows here any exception the remote side wrote into the
                        // reply.
                        reply.readException();
                    }
                } finally {
                    // Both pooled Parcels are recycled in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IGuardInterface impl) {
            // Only the first non-null implementation is kept. Later calls return false and leave
            // it in place.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IGuardInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Ignores every call, and its asBinder returns null.
     */
    class Default implements IGuardInterface {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
