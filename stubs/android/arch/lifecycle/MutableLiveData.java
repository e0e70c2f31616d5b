/*
 * Stand-in for the Android Architecture Components (android.arch.lifecycle), which no registry
 * here serves: live data whose value its owner sets.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
	/**
	 * Sets the value and tells the observers.
	 */
	public void a(T value) {
		setValue(value);
	}
}
