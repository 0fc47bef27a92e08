// Stand-in for the support library's Fragment: the framework fragment under the old name.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
