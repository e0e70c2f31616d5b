/*
 * Stand-in for the Android Architecture Components (android.arch.lifecycle), which no registry
 * here serves: told of each new value of a LiveData.
 */
package android.arch.lifecycle;

public interface Observer<T> {
	void onChanged(T value);
}
