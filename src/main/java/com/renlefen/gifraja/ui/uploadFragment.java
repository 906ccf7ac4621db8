package com.renlefen.gifraja.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.interfaces.BottomTextCallback;

/**
 * Bottom sheet asking for the name of the media to upload. The name is handed to the host
 * activity, which must implement BottomTextCallback, with whether it is empty.
 */
public class uploadFragment extends BottomSheetDialogFragment {
	BottomTextCallback bottomTextCallback;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		bottomTextCallback = (BottomTextCallback) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upload, container, false);
		final EditText nameInput = view.findViewById(R.id.upload_name_input);
		view.findViewById(R.id.upload_button).setOnClickListener(v -> {
			String name = nameInput.getText().toString();
			bottomTextCallback.setDialogText(name, !name.isEmpty());
			dismiss();
		});
		return view;
	}
}
