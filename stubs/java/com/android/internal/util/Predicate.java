// Stand-in for the hidden framework interface com.android.internal.util.Predicate (Fresco 1.5.0 uses it; absent under Robolectric).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
