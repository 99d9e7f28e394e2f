/*
 * Stand-in for ObservableField of androidx.databinding:databinding-runtime, which no registry here serves
 * (Observable itself comes from databinding-common). A value that tells its callbacks when it is set to
 * another value; the layouts' bindings (see ViewDataBinding) read it and listen to it.
 */
package androidx.databinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableField<T> implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** Callbacks hear of the change only when another object is set. */
    public void set(T value) {
        if (value == this.value) return;
        this.value = value;
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, 0);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
