/*
 * Declares the login, payment, progress-report, exit and logout operations a channel entry point
 * must offer.
 */
package jedi.cabbagesdk.module;

import android.os.Bundle;

import jedi.cabbagesdk.module.model.CabbageSDKACHV;

public interface BaseCabbageSDK {

	public void login();

	public void pay(Bundle payBundle);

	public void submitACHV(CabbageSDKACHV data);

	public void exitApp();

	public void logout();

}
