/*
 * Shows the fragment_new_init layout and adds no behaviour of its own.
 */
package app.defaulthome;

public class InitFragment extends BaseFragment3 {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_init;
    }
}
