/*
 * Shows one page of a guide sequence, reading its position and the page count from the arguments;
 * only the last page shows a button that opens the main screen and closes the current activity.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.calverio.life.R;
import com.calverio.life.ui.activity.MainActivity;

@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {

	public MyFragment() {
	}

	/**
	 * Arguments are kept in the Bundle, so a fragment the system recreates keeps them; the lint
	 * suppression covers this constructor.
	 */
	public MyFragment(int position, int picLength) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putInt("picLength", picLength);
		setArguments(args);
	}

	/**
	 * Builds the page through the two-argument constructor, so the arguments onCreateView reads
	 * are present.
	 */
	public static final Fragment getInstance(int position, int picLength) {
		return new MyFragment(position, picLength);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, null, false);
		ImageButton mainBtn = (ImageButton) view
				.findViewById(R.id.fragment_guide_mainbtn);
		mainBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    toMain();
			}
		});
		// The button appears only on the last page; for example, with picLength 4, only position 3
		// shows it. This requires arguments to be set.
		if (getArguments().getInt("position") == getArguments().getInt("picLength") - 1) {
			mainBtn.setVisibility(View.VISIBLE);
		} else {
			mainBtn.setVisibility(View.GONE);
		}

		return view;
	}
	
	final void toMain(){
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity instance in the task, and finish() then closes
		// the activity hosting the guide.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}
}
