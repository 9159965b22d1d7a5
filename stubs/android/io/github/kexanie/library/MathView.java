// Stand-in for kexanie's MathView (not served): a TextView that shows the TeX text it is given as
// it is, without typesetting it.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text unchanged; getText() gives it back. */
    public void setText(String text) {
        super.setText(text);
    }
}
