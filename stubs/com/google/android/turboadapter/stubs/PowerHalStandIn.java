/*
 * Only the extension handles calls, recording setMode and setBoost in order; the binder's own
 * transact returns false for every code, unlike a real Binder, which dispatches to onTransact.
 */
package com.google.android.turboadapter.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import google.hardware.power.extension.pixel.IPowerExt;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Power HAL, android.hardware.power.IPower/default (a device). Its extension
 * answers the one-way IPowerExt calls as the project's proxy sends them and records each one, in
 * order, as "setBoost <hint> <ms>" or "setMode <mode> <enabled>".
 */
public final class PowerHalStandIn implements IBinder {
    public final List<String> calls = new ArrayList<>();

    private final Binder mExtension = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(IPowerExt.DESCRIPTOR);
            if (code == 1) {
                calls.add("setMode " + data.readString() + " " + data.readBoolean());
                return true;
            }
            if (code == 3) {
                calls.add("setBoost " + data.readString() + " " + data.readInt());
                return true;
            }
            return false;
        }
    };

    @Override
    public IBinder getExtension() {
        return mExtension;
    }

    @Override
    public String getInterfaceDescriptor() {
        return "android.hardware.power.IPower";
    }

    @Override
    public boolean pingBinder() {
        return true;
    }

    @Override
    public boolean isBinderAlive() {
        return true;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) {}

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) {}

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err,
            String[] args, ShellCallback shellCallback, ResultReceiver resultReceiver) {}

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {}

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return true;
    }
}
