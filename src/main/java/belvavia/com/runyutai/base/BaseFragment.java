/*
 * Base fragment that stores its host activity when it is attached and hands view creation to the
 * abstract initView. Whatever initView returns becomes the fragment's root view.
 */
package belvavia.com.runyutai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, set before initView runs.
     */
    protected FragmentActivity activity;
    /**
     * The root view that initView inflates and returns.
     */
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is already set when initView is called.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the inflater reaches initView. The container and savedInstanceState are dropped
        // here.
        return initView(inflater);
    }

    public abstract View initView(LayoutInflater inflater);
}
