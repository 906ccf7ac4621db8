/*
 * Shows three creation buttons; in the click handler each button only shows a toast.
 * onActivityResult acts only on results whose resultCode is RESULT_OK. It uses the request code to
 * pick a type tag, then starts EditActivity with that tag and the returned Uri, passed as a
 * string. The request-code constants are public, so other code can use the same values when
 * starting a picker.
 */
package com.renlefen.gifraja.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renlefen.gifraja.R;
import com.renlefen.gifraja.activities.EditActivity;

public class CreateFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bound in onCreateView; each button uses this fragment as its click listener.
	 */
	private Button createFromImage,createFromGif,createFromVideo;
	/**
	 * editIntent is rebuilt for each handled result, so no state carries over between results.
	 */
	private Intent intent,editIntent;
	/**
	 * The three codes must stay distinct, because onActivityResult chooses the type tag by
	 * matching them exactly.
	 */
	public static final int REQUEST_CODE_IMAGE = 929;
	public static final int REQUEST_CODE_GIF = 930;
	public static final int REQUEST_CODE_VIDEO = 931;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_create, container, false);

		createFromImage = view.findViewById(R.id.create_image_to_sticker);
		createFromGif = view.findViewById(R.id.create_gif_to_sticker);
		createFromVideo = view.findViewById(R.id.create_video_to_gif);

		createFromImage.setOnClickListener(this);
		createFromGif.setOnClickListener(this);
		createFromVideo.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {

		// Only these three ids are handled; a click from any other view falls through the switch
		// and does nothing.
		switch (view.getId()) {
			case R.id.create_image_to_sticker:
				Toast.makeText(getContext(), "Feature Disabled by dev", Toast.LENGTH_SHORT).show();
				break;
			case R.id.create_gif_to_sticker:
				Toast.makeText(getContext(), "Feature Disable by dev", Toast.LENGTH_SHORT).show();
				break;
			case R.id.create_video_to_gif:
				Toast.makeText(getContext(), "not available now", Toast.LENGTH_SHORT).show();
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are skipped, so data is only read when the picker reported
		// success.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_IMAGE:

					// Each case sends the same two extra keys and differs only in the type tag:
					// image_type, gif_type or video_type.
					editIntent = new Intent(getActivity(), EditActivity.class);
					editIntent.putExtra("selected_type_string", "image_type");
					editIntent.putExtra("selected_uri", getFileString(data.getData()));
					startActivity(editIntent);

					break;
				case REQUEST_CODE_GIF:

					editIntent = new Intent(getActivity(), EditActivity.class);
					editIntent.putExtra("selected_type_string", "gif_type");
					editIntent.putExtra("selected_uri", getFileString(data.getData()));
					startActivity(editIntent);

					break;
				case REQUEST_CODE_VIDEO:

					editIntent = new Intent(getActivity(), EditActivity.class);
					editIntent.putExtra("selected_type_string", "video_type");
					editIntent.putExtra("selected_uri", getFileString(data.getData()));
					startActivity(editIntent);

					break;
			}
		}
	}

	/**
	 * The extra carries the Uri's string form, so the receiver must parse it back to get a Uri.
	 */
	private String getFileString(Uri uri){
		return uri.toString();
	}
}
