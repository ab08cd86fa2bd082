/*
 * Smoke test of the app's start through AppStartHarness. It prints the modules and view managers
 * the host built and the first store front call's result, then checks for 13 modules, the PDF view
 * manager first and a resolved call.
 */
package com.pelbevan;

import com.facebook.react.bridge.PromiseImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The app's start, as README's start command runs it: prints the modules and views the React host
 * built, and what a first call to the store front returns.
 */
public class AppStart extends AppStartHarness {

    @Test
    public void start() throws Exception {
        System.out.println("Native modules: " + host.getNativeModules().keySet());
        System.out.println("View managers: " + host.getViewManagers().keySet());
        // Both arguments go through as given; the harness appends the promise and waits for it.
        PromiseImpl editionDefs = call("EPPStoreFrontModule", "getAllEditionDefs", "", true);
        System.out.println("EPPStoreFrontModule.getAllEditionDefs: " + editionDefs.getValue());

        assertEquals(13, host.getNativeModules().size());
        assertEquals("EPPPdfView", host.getViewManagers().keySet().iterator().next());
        assertFalse(editionDefs.isRejected());
    }
}
