/*
 * Bottom sheet with a text field that passes its content to the host activity through
 * BottomTextCallback. Every edit sends the current text with false, and the done button sends the
 * final text with true and then dismisses the sheet. The host is cast to the callback when the
 * sheet is attached, so a host that does not implement it fails at that point. newInstance stores
 * two strings in the arguments, and onCreate reads them back.
 */
package com.renlefen.gifraja.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.interfaces.BottomTextCallback;

public class TextBottomSheet extends BottomSheetDialogFragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	BottomTextCallback bottomTextCallback;

	/**
	 * Arguments go through newInstance because the framework recreates fragments with this
	 * constructor and restores the arguments Bundle.
	 */
	public TextBottomSheet() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment TextBottomSheet.
	 */
	public static TextBottomSheet newInstance(String param1, String param2) {
		TextBottomSheet fragment = new TextBottomSheet();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		// Casting once here lets the listeners below call the callback without checks; the
		// rethrown exception names the host in its message.
		try {
			bottomTextCallback = (BottomTextCallback)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
				+ " must implement onSomeEventListener");
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent when the sheet is built with the constructor directly, and then
		// both fields stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_text_bottom_sheet, container,false);
		final EditText inputText = view.findViewById(R.id.edit_text_input);
		// The final text is sent with true before dismiss, so the host receives it while the sheet
		// is still attached.
		view.findViewById(R.id.edit_text_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomTextCallback.setTextChar(inputText.getText().toString(),true);
				dismiss();

			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				bottomTextCallback.setTextChar(charSequence.toString(),false);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		return view;
	}
}
