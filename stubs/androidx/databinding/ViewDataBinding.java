/*
 * Stand-in for ViewDataBinding of androidx.databinding:databinding-runtime, which no registry here serves.
 * Every *Binding class that scripts/databinding.py writes from a layout extends it. It keeps the layout's
 * variables and @{...} expressions, has BindingExpressions evaluate them (first on the next main-loop turn,
 * or at once on executePendingBindings()) and evaluate them again when a variable is set or an observed
 * LiveData or Observable changes. LiveData is observed only while a lifecycle owner is set, as in Android.
 */
package androidx.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    private final BindingExpressions expressions;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
        this.expressions = new BindingExpressions(this);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** Also given to the bindings of included layouts, as the generated code does on Android. */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        for (java.lang.reflect.Field field : getClass().getFields()) {
            if (!ViewDataBinding.class.isAssignableFrom(field.getType())) continue;
            try {
                ViewDataBinding included = (ViewDataBinding) field.get(this);
                if (included != null) included.setLifecycleOwner(lifecycleOwner);
            } catch (IllegalAccessException ignored) {
            }
        }
        expressions.requestRebind();
    }

    /** Evaluates the expressions now if a variable or an observed value changed since they last ran. */
    public void executePendingBindings() {
        expressions.executePending();
    }

    public void invalidateAll() {
        expressions.requestRebind();
    }

    /** A name that the layout's expressions may use for a type (its data section's imports). */
    protected void importType(String alias, String className) {
        expressions.importType(alias, className);
    }

    protected void declareVariable(String name) {
        expressions.setVariable(name, null);
    }

    protected void setVariableValue(String name, Object value) {
        expressions.setVariable(name, value);
    }

    protected Object getVariableValue(String name) {
        return expressions.getVariable(name);
    }

    /**
     * The value of expression is handed to the target's setter for attribute (a view, or an included
     * layout's binding for its variables); twoWay (`@={...}`) also writes the view's text or checked
     * state back to the property path.
     */
    protected void bindExpression(Object target, String attribute, String expression, boolean twoWay) {
        expressions.bind(target, attribute, expression, twoWay);
    }
}
