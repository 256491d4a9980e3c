/*
 * Contract for a task whose result can be fetched or awaited, or whose cancellation can be
 * requested.
 */
package com.sollevia.image.crop;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    T get() throws InterruptedException, ExecutionException;
    void await() throws InterruptedException;
    boolean requestCancel();
}
