/*
 * Filters the sticker packs held by StickerViewModel by name when a search is confirmed in the
 * search bar. Matches appear newest first in a two-column grid, and a no-results text appears when
 * nothing matches. The LiveData observer only caches the latest snapshot. onSearchConfirmed reads
 * that snapshot and does nothing before the first emission. The result list handed to the adapter
 * is cleared and refilled in place for each search.
 */
package com.renlefen.gifraja.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.adapter.HomeRecyclerAdapter;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.model.sticker_packs;
import com.renlefen.gifraja.viewmodel.StickerViewModel;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SearchFragment extends Fragment implements MaterialSearchBar.OnSearchActionListener {

	StickerViewModel stickerViewModel;

	private List<StickerPack> stickerPackList;

	private ProgressBar progressBar;
	private RecyclerView recyclerView;

	private MaterialSearchBar searchView;
	private static final DatabaseReference dbReference= FirebaseDatabase.getInstance().getReference();
	private HomeRecyclerAdapter adapter;
	private TextView errorText;
	/**
	 * Latest snapshot from the view model; null until the first emission arrives.
	 */
	sticker_packs sticker_packs;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stickerViewModel = new ViewModelProvider(this).get(StickerViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_search, container, false);

		searchView = v.findViewById(R.id.search_bar);
		searchView.setOnSearchActionListener(this);

		stickerViewModel.getDataSnapShotLiveData().observe(getViewLifecycleOwner(), new Observer<sticker_packs>() {
			@Override
			public void onChanged(sticker_packs stickerPacks) {
				sticker_packs = stickerPacks;
			}
		});


		progressBar=v.findViewById(R.id.search_progress);
		recyclerView=v.findViewById(R.id.search_rc);
		errorText=v.findViewById(R.id.noresult_tv);

		// The same list instance is given to the adapter below; searches change its contents
		// rather than replacing it.
		stickerPackList = new ArrayList<>();

		StaggeredGridLayoutManager staggeredGridLayoutManager =
			new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);

		adapter = new HomeRecyclerAdapter(getContext(),stickerPackList);
		recyclerView.setAdapter(adapter);

		return v;

	}

	@Override
	public void onSearchStateChanged(boolean enabled) {

	}

	@Override
	public void onSearchConfirmed(CharSequence text) {
		// A search before any data has arrived is ignored and leaves the earlier results on
		// screen.
		if (sticker_packs==null){
			return;
		}

		// Hides the no-results text from a previous search before refilling the list.
		progressBar.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		stickerPackList.clear();
		// A reversed copy, so every search lists the newest first and the snapshot stays as it is.
		List<StickerPack> newestFirst = new ArrayList<>(sticker_packs.getSticker_packs());
		Collections.reverse(newestFirst);
		for (StickerPack stickerPack:newestFirst){
			// Null entries in the snapshot are skipped instead of matched.
			if (stickerPack==null){
				continue;
			}
			if (like(stickerPack.getName(),text.toString())){
				stickerPackList.add(stickerPack);
			}
		}
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
		// An empty result shows the no-results text; the grid is then empty because the list was
		// cleared.
		if (stickerPackList.size()==0){
			errorText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onButtonClicked(int buttonCode) {

	}

	// SQL-LIKE style match: '?' matches one character, '%' any sequence; everything else is literal.
	public static boolean like(final String str, final String expr) {
		// Quoting keeps the expression literal, and each wildcard closes and reopens the quote.
		// For example, "c?t" becomes .*\Qc\E.\Qt\E.*, which matches "my cat pack"; the outer .*
		// makes the check a substring match.
		String regex = ".*"+Pattern.quote(expr.toLowerCase()).replace("?", "\\E.\\Q").replace("%", "\\E.*\\Q")+".*";
		// Both sides are lowercased, so matching ignores case.
		String  tp=str.toLowerCase();
		Log.i("daya", "like: "+tp+" "+regex+" "+tp.matches(regex));
		return tp.matches(regex);
	}

}
