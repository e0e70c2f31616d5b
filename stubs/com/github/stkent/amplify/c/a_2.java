/*
 * Stand-in for the rating prompt library, which no registry here serves: it keeps the settings
 * that the application gives it and shows no prompt.
 */
package com.github.stkent.amplify.c;

import android.app.Application;

import com.github.stkent.amplify.a.b;
import com.github.stkent.amplify.a.d;

public class a_2 {
	private static a_2 instance;

	private d[] rules;
	private b feedbackCollector;
	private com.github.stkent.amplify.c.c.a_2 setting;
	private boolean flag;

	/**
	 * @return the one prompt of the application
	 */
	public static a_2 a(Application application) {
		if (instance == null) instance = new a_2();
		return instance;
	}

	public a_2 a(d[] rules) {
		this.rules = rules;
		return this;
	}

	public a_2 b(b feedbackCollector) {
		this.feedbackCollector = feedbackCollector;
		return this;
	}

	public a_2 a(com.github.stkent.amplify.c.c.a_2 setting) {
		this.setting = setting;
		return this;
	}

	public a_2 a(boolean flag) {
		this.flag = flag;
		return this;
	}
}
