// Replacement for androidx.viewbinding.ViewBinding (not served): the interface that the generated
// *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A binding holds the views of one layout and hands out its root.
 */
public interface ViewBinding {

    @NonNull
    View getRoot();
}
