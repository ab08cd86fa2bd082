/* Stand-in for React Native (not runnable on a JVM): plain Java, only the members this project calls. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
