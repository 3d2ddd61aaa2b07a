/*
 * Drives the app end to end under Robolectric. Before each test, a local HTTP server starts on a
 * fixed port. It answers /images/N.png with an N×N PNG, so an image's width shows which URL was
 * loaded. It answers every other path with mAnswer and records the query. Tests launch
 * SearchActivity with the extras the app reads, follow taps into the detail screens and check what
 * appears. Background threads post to the main looper, which Robolectric runs only when idled, so
 * waitFor alternates sleeping and idling. The tests expect section 0 to hold photos with the hide
 * navbar effect and section 1 articles with a fixed navbar.
 */
package com.obvizo.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SearchActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The jobs as a user reaches them from the launcher activity, against a content server on the
 * port the settings name: it answers searches with mAnswer and serves /images/N.png, N by N.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Quotes become double quotes and each @ becomes the image base URL. a1 therefore has a 2×2
	 * image and a 4×4 original. a2 has only a 3×3 image and empty content.
	 */
	private static final String PHOTOS = ("{'items':[{'id':'a1','title':'Sea','content':'Blue sea','photoImage':'@2.png','originalImage':'@4.png'},"
			+ "{'id':'a2','title':'Cliff','content':'','photoImage':'@3.png'}]}").replace('\'', '"').replace("@", "http://127.0.0.1:8765/images/");

	private HttpServer mServer;
	private String mAnswer = PHOTOS;
	/**
	 * The raw query of the last search request, compared against the encoded search text.
	 */
	private String mQuery;

	@Before
	public void startServer() throws Exception {
		// The port is fixed because the settings' search URLs and PHOTOS both name it.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		mServer.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				// Every non-digit is stripped, so "/images/3.png" gives 3 and the image is 3×3
				// pixels.
				int size = Integer.parseInt(path.replaceAll("\\D", ""));
				ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", body);
			} else {
				// Any other path counts as a search: its query is kept and mAnswer is sent,
				// whatever the path.
				mQuery = exchange.getRequestURI().getRawQuery();
				body.write(mAnswer.getBytes("UTF-8"));
			}
			exchange.sendResponseHeaders(200, body.size());
			exchange.getResponseBody().write(body.toByteArray());
			exchange.close();
		});
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds. It returns without failing, leaving the
		// caller's assertions to report a timeout.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Runs what background threads posted to the main looper, such as listener calls and
			// decoded bitmaps.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the launcher activity as the launcher does, and waits for the search's answer. */
	static Activity launch(int section, String search) throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		// The intent the launcher would send, with the section and query added as extras for the
		// app to read.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(SearchActivity.class, intent.putExtra("sectionIndex", section).putExtra("search", search)).setup().get();
		// More than one row means items arrived, since row 0 is always the navbar spacer. The
		// no-result text covers both empty answers and failed requests.
		waitFor(() -> list(activity).getCount() > 1 || activity.findViewById(R.id.search_noresult).isShown());
		return activity;
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.search_list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent tap(int section, int position) throws InterruptedException {
		Activity activity = launch(section, "sea");
		// The position doubles as the id. Robolectric records the started intent instead of
		// launching its activity.
		list(activity).performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void searchListsTheTitlesOfTheResults() throws Exception {
		ListView list = list(launch(0, "blue sea"));
		// URLEncoder turns the space into "+", and the section's search URL is expected to end in
		// "q=".
		assertEquals("q=blue+sea", mQuery);
		// Two items plus the spacer row.
		assertEquals(3, list.getCount());
		// Child 0 is the spacer, so with the list unscrolled, item n sits in child n+1.
		assertEquals("Sea", text(list.getChildAt(1), android.R.id.text1));
		assertEquals("Cliff", text(list.getChildAt(2), android.R.id.text1));
	}

	@Test
	public void emptyAnswerAndUnreachableServerShowTheNoResultText() throws Exception {
		mAnswer = "{\"items\":[]}";
		TextView noResult = launch(0, "x").findViewById(R.id.search_noresult);
		assertTrue(noResult.isShown());
		assertEquals("No result", noResult.getText().toString());
		mServer.stop(0);
		assertTrue(launch(0, "x").findViewById(R.id.search_noresult).isShown());
	}

	@Test
	public void tapAtPositionPOpensItemPMinusOneInTheScreenOfTheSection() throws Exception {
		Intent photo = tap(0, 2);
		assertEquals(PhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
		// Position 2 is the second item, so it sits at index 1 of "items".
		assertEquals(1, photo.getIntExtra("selectedItem", -1));
		assertEquals(2, photo.getParcelableArrayListExtra("items").size());

		// Articles are passed by id and shown from the items retrieved
		Intent article = tap(1, 1);
		assertEquals(Arrays.asList("a1", "a2"), article.getStringArrayListExtra("items"));
		assertEquals(0, article.getIntExtra("subsectionIndex", -1));
		// Built from the intent alone: the title comes from DataManager's id map, which the search
		// just run filled.
		View detail = Robolectric.buildActivity(ArticleDetailToolbarSwipeActivity.class, article).setup().get().getWindow().getDecorView();
		assertEquals("Sea", text(detail, R.id.detail_title));
		assertEquals("Blue sea", text(detail, R.id.detail_content));

		// VIDEO_DETAIL_CLASSIC is none of the toolbar templates: the classic screen opens
		Intent video = tap(2, 2);
		assertEquals(VideoDetailClassicActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("Cliff", text(Robolectric.buildActivity(VideoDetailClassicActivity.class, video).setup().get().getWindow().getDecorView(), R.id.detail_title));
		assertEquals(SoundPodcastDetailActivity.class.getName(), tap(3, 1).getComponent().getClassName());
	}

	@Test
	public void navbarFollowsTheFirstCellOnlyWhenItsEffectIsHide() throws Exception {
		// Thirty extra rows and a final empty item make the list tall enough to scroll past the
		// navbar.
		mAnswer = PHOTOS.replace("]}", "," + "{\"id\":\"x\",\"title\":\"Sea\"},".repeat(30) + "{}]}");
		Activity hide = launch(0, "sea");
		Activity fixed = launch(1, "sea");
		int height = hide.getResources().getDimensionPixelSize(R.dimen.navbar_height);
		list(hide).scrollListBy(height / 2);
		list(fixed).scrollListBy(height / 2);
		// After half a navbar height of scrolling, the hide navbar has moved up with the first
		// cell, so its bottom is at height/2. The fixed navbar stays put and only the band under
		// it moves; for example, a height of 168 px puts both at 84.
		assertEquals(height / 2, hide.findViewById(R.id.navbar).getBottom());
		assertEquals(height, fixed.findViewById(R.id.navbar).getBottom());
		assertEquals(height / 2, fixed.findViewById(R.id.under_navbar).getBottom());

		list(hide).scrollListBy(height);
		// A further full height of scrolling moves the first cell out, and the hidden navbar is no
		// longer shown.
		assertFalse(hide.findViewById(R.id.navbar).isShown());
	}

	/** Opens the photo detail screen and waits for the images of both photos. */
	private PhotoDetailActivity openPhotos(Intent intent) throws InterruptedException {
		PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
		waitFor(() -> image(activity, 0).getDrawable() != null && image(activity, 1).getDrawable() != null);
		return activity;
	}

	/** The page of the photo at index i of PHOTOS, found by its overlay text. */
	private static View page(Activity activity, int i) {
		ViewGroup pager = activity.findViewById(R.id.photo_pager);
		// The pager's child order need not match page order, so the first child's overlay text
		// identifies which photo it holds. Both pages exist because they are adjacent.
		return pager.getChildAt(text(pager.getChildAt(0), R.id.desc_text).equals(i == 0 ? "Blue sea" : "Cliff") ? 0 : 1);
	}

	private static ImageView image(Activity activity, int i) {
		return page(activity, i).findViewById(R.id.photo_image);
	}

	@Test
	public void photoDetailOpensAtTheTappedPhotoWithItsImageAndOverlay() throws Exception {
		PhotoDetailActivity activity = openPhotos(tap(0, 2));
		// Opened on selectedItem 1, which came from the tap at position 2.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.photo_pager)).getCurrentItem());
		// The original image where there is one; the title where the content is empty
		assertEquals(4, ((BitmapDrawable) image(activity, 0).getDrawable()).getBitmap().getWidth());
		// a2 has no original, so its 3×3 photoImage is shown. The widths are the numbers in the
		// image URLs.
		assertEquals(3, ((BitmapDrawable) image(activity, 1).getDrawable()).getBitmap().getWidth());
		assertEquals("Cliff", text(page(activity, 1), R.id.desc_text));
	}

	@Test
	public void tapHidesTheNavbarAndTheOverlayOfEveryPageAndASecondTapShowsThem() throws Exception {
		PhotoDetailActivity activity = openPhotos(tap(0, 2));
		// The first tap hides and the second shows again, on the tapped page and the other page
		// alike. The navbar's flag and its actual visibility must agree.
		for (boolean shown : new boolean[] { false, true }) {
			image(activity, 1).performClick();
			assertEquals(shown, activity.getDetailPhotoNavbar().getIsVisible());
			assertEquals(shown, activity.getDetailPhotoNavbar().isShown());
			assertEquals(shown, page(activity, 0).findViewById(R.id.desc_text).isShown());
			assertEquals(shown, page(activity, 1).findViewById(R.id.desc_bg).isShown());
		}
	}

	@Test
	public void longPressAsksToSaveWhereAllowedAndOnlyOkInsertsTheImageIntoTheGallery() throws Exception {
		PhotoDetailActivity activity = openPhotos(tap(0, 2));
		// Cancel comes first, then OK, so exactly one insert shows that only OK saves.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			image(activity, 1).performLongClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Save this picture in the gallery?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			// Idles the main looper so that any work queued by the button runs before the inserts
			// are counted.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
		ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
		// The gallery entry is named after the photo's title.
		assertEquals("Cliff", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));

		// Section 1 allows no saving, and is RTL
		activity = openPhotos(tap(0, 2).putExtra("sectionIndex", 1));
		// Cleared so that a dialog from the earlier screen cannot pass for one shown here.
		ShadowAlertDialog.reset();
		image(activity, 1).performLongClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Only the horizontal bits of the gravity are compared, since RTL sections align the
		// overlay text right.
		assertEquals(Gravity.RIGHT, ((TextView) page(activity, 1).findViewById(R.id.desc_text)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		// Before its image has loaded, a photo offers no saving
		mAnswer = PHOTOS.replace("8765/images/3", "1/3");
		// tap searches again, so the new answer applies, and a2's image now points at port 1. The
		// activity is not waited for, and a failed load leaves the view without a drawable.
		activity = Robolectric.buildActivity(PhotoDetailActivity.class, tap(0, 2)).setup().get();
		image(activity, 1).performLongClick();
		// ShadowAlertDialog was reset above, so any dialog found here would come from this long
		// press.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
