/*
 * Lets core code obtain an Android Context and the current Activity from whatever class implements
 * it.
 */
package com.pelbevan.core.react_modules;

import android.app.Activity;
import android.content.Context;

/**
 * The application as the core sees it.
 */
public interface IApplicationProvider {

    Context getContext();

    Activity getCurrentActivity();
}
