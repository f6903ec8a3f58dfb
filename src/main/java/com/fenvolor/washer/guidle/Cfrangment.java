/*
 * Shows the last guide page, whose enter button starts WelcomeActivity and then closes the
 * activity hosting the guide pages.
 */
package com.fenvolor.washer.guidle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolor.washer.R;
import com.fenvolor.washer.view.WelcomeActivity;

/**
 * 引导页第三页，带进入应用的按钮
 */
public class Cfrangment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guidle_c, container, false);
		view.findViewById(R.id.guidle_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与以后启动时相同：进入欢迎页，再由欢迎页进入主页
				startActivity(new Intent(getActivity(), WelcomeActivity.class));
				// Finishing the host takes the guide off the back stack, so Back from the welcome
				// page does not return to it.
				getActivity().finish();
			}
		});
		return view;
	}
}
