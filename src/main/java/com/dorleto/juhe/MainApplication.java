/*
 * Application class that adds nothing to CabbageApplication's startup.
 */
package com.dorleto.juhe;

import jedi.cabbagesdk.module.proxy.CabbageApplication;

public class MainApplication extends CabbageApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
