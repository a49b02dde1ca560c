package com.github.brarovo.proxycore;

import android.os.Binder;

public abstract class PublisherStub extends Binder implements IPublisher {
    /**
     * Flag value 0 is a two-way call that waits for the reply.
     */
    public static final int defaultFlags = 0;
}
