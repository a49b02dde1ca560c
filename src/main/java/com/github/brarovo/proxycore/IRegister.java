/*
 * Empty marker for the register binder interface; RegisterProxy implements it.
 */
package com.github.brarovo.proxycore;

import android.os.IInterface;

public interface IRegister extends IInterface {
}
