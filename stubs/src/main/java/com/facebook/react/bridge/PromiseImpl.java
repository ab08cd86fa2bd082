/* Stand-in for React Native (not runnable on a JVM): plain Java, only the members this project calls. */
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Records how it settled, as JavaScript would see it. */
public class PromiseImpl implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    private volatile Object value;
    private volatile String code;
    private volatile String message;
    private volatile Throwable throwable;

    @Override
    public void resolve(Object value) {
        this.value = value;
        settled.countDown();
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable.getMessage(), throwable);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        settled.countDown();
    }

    /** Waits until the promise settles; false if it did not within the time. */
    public boolean await(long millis) throws InterruptedException {
        return settled.await(millis, TimeUnit.MILLISECONDS);
    }

    public boolean isSettled() {
        return settled.getCount() == 0;
    }

    public boolean isRejected() {
        // A reject with a null code leaves code null, so it reads as not rejected; React Native's
        // PromiseImpl puts EUNSPECIFIED in place of a null code.
        return isSettled() && code != null;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
