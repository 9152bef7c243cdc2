/*
 * Stand-in for J2V8's com.eclipsesource.v8.V8. J2V8's native runtime loads neither on Linux Arm
 * nor, in its Android build, on a desktop JVM, so this runs the scripts on Mozilla Rhino in
 * interpreted mode, with only the members the project calls.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import java.lang.reflect.Method;

public class V8 {
	Scriptable scope;

	public static V8 createV8Runtime() {
		V8 v8 = new V8();
		try {
			v8.scope = enter().initStandardObjects();
		} finally {
			Context.exit();
		}
		return v8;
	}

	static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		return cx;
	}

	/** Runs the script; its value as a Java object. Throws once the runtime is released. */
	public Object executeScript(String script) {
		// Any thread may run scripts here, unlike J2V8, which throws for a thread not holding its
		// locker.
		try {
			return Context.jsToJava(enter().evaluateString(scope, script, "script", 1, null), Object.class);
		} finally {
			Context.exit();
		}
	}

	/** A global function jsName that calls the method with its arguments converted to types. */
	public void registerJavaMethod(final Object object, String methodName, String jsName, final Class<?>[] types) {
		final Method method;
		try {
			method = object.getClass().getMethod(methodName, types);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		scope.put(jsName, scope, new BaseFunction() {
			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length && i < args.length; i++) {
					values[i] = Context.jsToJava(args[i], types[i]);
				}
				try {
					return Context.javaToJS(method.invoke(object, values), scope);
				} catch (Exception e) {
					throw Context.throwAsScriptRuntimeEx(e);
				}
			}
		});
	}

	public void release() {
		scope = null;
	}
}
