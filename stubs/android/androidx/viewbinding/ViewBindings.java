// Stand-in for androidx.viewbinding:viewbinding (not served by the registries reached here):
// the child-view lookup the binding classes in databinding/ call from bind(View).
package androidx.viewbinding;

import android.view.View;

public class ViewBindings {
  public static <T extends View> T findChildViewById(View rootView, int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }
}
