/*
 * A Handler base that holds its referent only weakly; get returns null once the referent has been
 * collected, so subclasses must check for null.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用的handle，防止内存泄漏
 */
public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> reference;

    public WeakHandler(T referent) {
        super();
        reference = new WeakReference<T>(referent);
    }

    public T get() {
        return reference.get();
    }
}
