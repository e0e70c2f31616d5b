/*
 * Stand-in for the Android Architecture Components (android.arch.lifecycle), which no registry
 * here serves: a view model that knows its application.
 */
package android.arch.lifecycle;

import android.app.Application;

public class AndroidViewModel {
	private final Application application;

	public AndroidViewModel(Application application) {
		this.application = application;
	}

	/**
	 * @return the application this view model belongs to
	 */
	public Application a() {
		return application;
	}
}
