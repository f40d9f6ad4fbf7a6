/*
 * Butter Knife binding for TimeSelectActivity. The constructor finds the four annotated views by
 * id in the given root and assigns them to the activity's fields, failing if one is missing or of
 * another type. unbind nulls those fields and can run only once.
 */
package com.hz.hkrt.oem.oem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class TimeSelectActivity_ViewBinding implements Unbinder {
    private TimeSelectActivity target;

    @UiThread
    public TimeSelectActivity_ViewBinding(TimeSelectActivity target) {
        // Uses the window's decor view, so setContentView must already have inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeSelectActivity_ViewBinding(TimeSelectActivity target, View source) {
        this.target = target;

        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.rbStartDate = Utils.findRequiredViewAsType(source, R.id.rb_start_date, "field 'rbStartDate'", RadioButton.class);
        target.rbEndDate = Utils.findRequiredViewAsType(source, R.id.rb_end_date, "field 'rbEndDate'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the guard above.
        this.target = null;

        target.flContent = null;
        target.rg = null;
        target.rbStartDate = null;
        target.rbEndDate = null;
    }
}
