// Stand-in for androidx.viewbinding:viewbinding (not served by the registries reached here):
// the interface the generated-style binding classes in databinding/ implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
