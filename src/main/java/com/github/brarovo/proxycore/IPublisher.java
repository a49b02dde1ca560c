package com.github.brarovo.proxycore;

import android.os.IInterface;

/**
 * Implemented by PublisherProxy over a remote binder.
 */
public interface IPublisher extends IInterface {
}
