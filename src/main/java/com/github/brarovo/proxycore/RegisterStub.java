/*
 * Binder base for the register interface with a zero flags constant.
 */
package com.github.brarovo.proxycore;

import android.os.Binder;

public abstract class RegisterStub extends Binder implements IRegister
{
    public static final int defaultFlags = 0;
}
