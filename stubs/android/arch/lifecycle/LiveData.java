/*
 * Stand-in for the Android Architecture Components (android.arch.lifecycle), which no registry
 * here serves: holds a value and tells its observers when it changes.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
	private final List<Observer<T>> observers = new ArrayList<>();
	private T value;

	/**
	 * Adds an observer, telling it the current value at once when there is one.
	 */
	public void observeForever(Observer<T> observer) {
		observers.add(observer);
		if (value != null) observer.onChanged(value);
	}

	/**
	 * Unlike LiveData, there is no main-thread check.
	 */
	protected void setValue(T value) {
		this.value = value;
		for (Observer<T> observer : observers) observer.onChanged(value);
	}
}
