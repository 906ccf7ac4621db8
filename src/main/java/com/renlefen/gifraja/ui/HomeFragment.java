/*
 * Shows the sticker packs from StickerViewModel's LiveData in a two-column staggered grid, newest
 * first. When a pack is clicked, the adapter passes an intent, and AdMob interstitials are mixed
 * into the launch. Clicks are counted from 1. On odd clicks an ad starts loading and the intent
 * launches at once. On even clicks a loaded ad is shown and the launch waits for its dismiss or
 * show-failure callback; with no ad ready, the intent launches directly. The pending intent is
 * kept in a field so those callbacks can still reach it.
 */
package com.renlefen.gifraja.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.adapter.HomeRecyclerAdapter;
import com.renlefen.gifraja.interfaces.GifClickListener;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.model.sticker_packs;
import com.renlefen.gifraja.viewmodel.DbViewModel;
import com.renlefen.gifraja.viewmodel.StickerViewModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment implements GifClickListener {

	private RecyclerView recyclerView;
	/**
	 * Null until the first emission; each emission replaces it with a fresh reversed copy that is
	 * handed to the adapter.
	 */
	private List<StickerPack> stickerPackList;
	private HomeRecyclerAdapter adapter;
	private DbViewModel dbViewModel;
	private StickerViewModel stickerViewModel;
	/**
	 * Starting at 1 makes the first click odd, so it preloads an ad instead of trying to show one.
	 */
	private int homeGifClicks=1;
	/**
	 * Set when a load completes and cleared after the ad is dismissed, fails to show or fails to
	 * load, so each loaded ad is shown at most once.
	 */
	private InterstitialAd mInterstitialAd = null;
	/**
	 * Intent from the most recent click; updateUI launches it, possibly later from an ad callback.
	 */
	private Intent intent=null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbViewModel = new ViewModelProvider(this).get(DbViewModel.class);
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		stickerViewModel = new ViewModelProvider(this).get(StickerViewModel.class);

		View view = inflater.inflate(R.layout.fragment_home, container, false);

		adapter = new HomeRecyclerAdapter(getContext(), stickerPackList);
		adapter.setListener(this);
		// Bound to the view's lifecycle, so the observer is removed with the view and added again
		// when the view is recreated.
		stickerViewModel.getDataSnapShotLiveData().observe(getViewLifecycleOwner(), new Observer<sticker_packs>() {
			@Override
			public void onChanged(sticker_packs stickerPacks) {
				Log.d("daya","onCreateView: " + stickerPacks);
				updatePacks(stickerPacks);
				// A reversed copy, so the emitted object keeps its order and a re-emitted
				// snapshot is shown newest first again.
				stickerPackList = new ArrayList<>(stickerPacks.getSticker_packs());
				Collections.reverse(stickerPackList);
				adapter.setStickerPackList(stickerPackList);
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView = view.findViewById(R.id.home_recycler_view);
		StaggeredGridLayoutManager staggeredGridLayoutManager =
			new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		recyclerView.setAdapter(adapter);

		return view;
	}

	private void updatePacks(sticker_packs stickerPacks) {
	}

	@Override
	public void onGifClicked(Intent intent) {
		this.intent = intent;

		// Every second click shows an interstitial; the others preload one.
		if (homeGifClicks % 2 == 0){
			showInterstitialAd();
		}
		else {
			loadInterstitialAd(requireContext());
			updateUI();
		}
		++homeGifClicks;
	}

	private void showInterstitialAd() {
		// If the earlier load is still pending or has failed, the click launches its intent
		// without an ad.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(requireActivity());
		} else {
			updateUI();
		}
	}
	private void loadInterstitialAd(Context context) {
		// Called on every odd click; the completion listener does nothing, and loading goes ahead
		// without waiting for it.
		MobileAds.initialize(context, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		// The ad unit id comes from a string resource; loading is asynchronous, and the result
		// arrives in one of the two callbacks below.
		InterstitialAd.load(context,getString(R.string.admob_interstitial), adRequest,
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
					HomeFragment.this.mInterstitialAd = interstitialAd;

					// For an even click, the launch happens here once the ad closes or cannot be
					// shown; clearing the field means the next even click needs a fresh load.
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
							HomeFragment.this.mInterstitialAd = null;
							updateUI();
						}
						@Override
						public void onAdDismissedFullScreenContent() {
							HomeFragment.this.mInterstitialAd = null;
							updateUI();
						}
						@Override
						public void onAdShowedFullScreenContent() {
						}
					});
				}
				@Override
				public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					// With no ad cached, the next even click launches straight away.
					HomeFragment.this.mInterstitialAd = null;
				}
			});
	}

	/**
	 * Starts whichever intent was stored last; it is called from the click path or from the ad
	 * callbacks.
	 */
	private void updateUI() {
		startActivity(intent);
	}
}
