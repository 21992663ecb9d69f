/*
 * Link movement method that subclasses extend with a way to clear their word selection.
 */
package cn.edu.garmero.listen.utils.span;

import android.text.method.LinkMovementMethod;

public abstract class SpanMovementBase extends LinkMovementMethod {

    public abstract void clearSelection();

}
