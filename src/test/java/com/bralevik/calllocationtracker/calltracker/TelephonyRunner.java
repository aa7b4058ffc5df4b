package com.bralevik.calllocationtracker.calltracker;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Loads ITelephony from the app's own declaration, as a device does for BlockCall, instead of the
 * framework jar's copy that has no endCall().
 */
public class TelephonyRunner extends RobolectricTestRunner {

	public TelephonyRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
