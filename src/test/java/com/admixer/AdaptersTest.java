/*
 * Tests three banner adapters against a recording host under Robolectric. Each test builds an
 * adapter with init, which hands it a network config and points its host at the Host below. The
 * test then calls the adapter's load, callback and close methods directly and checks the strings
 * Host records. Reports the adapters queue on the main looper appear only after idle() or idleFor
 * runs it, so several tests assert on both sides of that call.
 */
package com.admixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the adapters' own calls as the AdMixer host makes them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * A started Activity serves as the context and as the place the adapters' views are created
	 * for.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final Host host = new Host(activity);

	/** The banner that drives the adapters, recording what they report. */
	static class Host extends AdView {
		/**
		 * One string per callback, in order: "received", "closed", or the error code and message
		 * joined by a space.
		 */
		final List<String> events = new ArrayList<String>();

		Host(Context context) {
			super(context, null);
		}

		@Override
		void onAdReceived(BaseAdAdapter adapter) {
			events.add("received");
		}

		@Override
		void onAdFailed(BaseAdAdapter adapter, int errorCode, String message) {
			events.add(errorCode + " " + message);
		}

		@Override
		void onAdClosed(BaseAdAdapter adapter) {
			events.add("closed");
		}
	}

	private <T extends BaseAdAdapter> T init(T adapter, String appCode) throws Exception {
		// Without an app code, the network JSON carries only an empty config, which is the case
		// withoutAppCodeNothingLoads checks.
		JSONObject network = new JSONObject().put("config", new JSONObject());
		if (appCode != null)
			network.put("app_code", appCode);
		adapter.initAdapter(activity, network, new AdInfo("app"));
		// Assigned directly, so the adapter's callbacks land in this test's Host.
		adapter.host = host;
		return adapter;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutAppCodeNothingLoads() throws Exception {
		for (BaseAdAdapter adapter : new BaseAdAdapter[] { new AdCubeAdapter(), new CaulyAdapter(), new TAdAdapter() }) {
			init(adapter, null);
			assertFalse(adapter.getAdapterName(), adapter.loadAd(activity, host));
			assertFalse(adapter.getAdapterName(), adapter.loadInterstitialAd(activity, host));
			assertNull(adapter.getView());
		}
		// None of the refused loads attached a view to the host.
		assertEquals(0, host.getChildCount());
	}

	@Test
	public void bannerLoadsItsNetworkViewAndReportsTheNetworksFailure() throws Exception {
		AdCubeAdapter adCube = init(new AdCubeAdapter(), "code");
		assertTrue(adCube.loadAd(activity, host));
		assertSame(host, adCube.getView().getParent());
		assertEquals(View.GONE, adCube.getView().getVisibility());
		// Running queued tasks delivers the network's no-ad failure, which is the only event so
		// far.
		idle();
		assertEquals(List.of(com.zetacube.libzc.AdView.ERROR_NO_AD + " No ad"), host.events);
		// A later successful ad is still reported after the earlier failure.
		adCube.receiveAd("ad");
		assertEquals("received", host.events.get(1));
	}

	@Test
	public void caulyNonChargeableAdIsNoFillAndChargeableIsReceivedAfterItsCommand() throws Exception {
		CaulyAdapter cauly = init(new CaulyAdapter(), "code");
		assertTrue(cauly.loadAd(activity, host));
		cauly.onReceiveAd();
		assertEquals("-2147483644 No Fill", host.events.get(0));

		// Swapping in a view that claims a chargeable ad turns the same callback into a success.
		cauly.adView = new com.cauly.android.ad.AdView(activity) {
			@Override
			public boolean isChargeableAd() {
				return true;
			}
		};
		cauly.onReceiveAd();
		assertFalse(host.events.contains("received"));
		// The success shows up only once 10 ms of main-looper time have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(host.events.contains("received"));
	}

	@Test
	public void caulyInterstitialIsShownButNotHandedOutAndReportsItsClose() throws Exception {
		CaulyAdapter cauly = init(new CaulyAdapter(), "code");
		assertTrue(cauly.loadInterstitialAd(activity, host));
		// The interstitial's view is added to the host and shown, but getView hands out nothing.
		assertNull(cauly.getView());
		assertEquals(View.VISIBLE, host.getChildAt(0).getVisibility());
		cauly.onCloseScreen();
		assertEquals(List.of("closed"), host.events);
	}

	@Test
	public void adCubeRefusesInterstitialsAndTAdShowsOne() throws Exception {
		assertFalse(init(new AdCubeAdapter(), "code").loadInterstitialAd(activity, host));
		assertTrue(init(new TAdAdapter(), "code").loadInterstitialAd(activity, host));
	}

	@Test
	public void closeAdapterDetachesAndDropsTheViews() throws Exception {
		BaseAdAdapter[] adapters = { init(new AdCubeAdapter(), "code"), init(new CaulyAdapter(), "code"),
				init(new TAdAdapter(), "code") };
		for (BaseAdAdapter adapter : adapters) {
			assertTrue(adapter.loadAd(activity, host));
			adapter.closeAdapter();
			assertNull(adapter.getView());
		}
		// Queued tasks run here, yet nothing is reported: closing silences even the no-ad report
		// that a load alone produces after idle in the banner test.
		idle();
		assertEquals(List.of(), host.events);
	}
}
