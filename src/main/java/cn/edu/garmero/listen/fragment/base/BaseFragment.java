/*
 * Fragment base that stores the Context handed to onAttach in a field, so subclasses can use it
 * once attached.
 */
package cn.edu.garmero.listen.fragment.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 旧版页面的 Fragment 基类：context 为所在的页面（attach 之后才有）
 */
public class BaseFragment extends Fragment {
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
}
