/*
 * Robolectric tests for the daily English screen and the card maker it opens. They cover fonts and
 * colours, picking and cropping a picture, preview, saving to the media store and sharing.
 * Activity results are handed back by hand through ShadowActivity.receiveResult, and the test
 * itself writes the crop output file. Popup menus are driven by calling the latest PopupMenu's
 * click listener directly, and later() moves the main looper on so delayed work can finish.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.app.jdxsxp.activity.MakePicRingsActivity;
import com.app.jdxsxp.activity.PicMakePreViewActivity;
import com.app.jdxsxp.activity.SuijiEnglishActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/** Daily English and the card maker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    /** Opens daily English as the discover tile does, taps the first quote and opens the card maker it asks for. */
    private static MakePicRingsActivity card() throws Exception {
        // Opened with an intent carrying no extras, the screen must list 10 quotes, and tapping
        // the first starts the card maker.
        Activity english = App.start(SuijiEnglishActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuijiEnglishActivity.class));
        ListView quotes = english.findViewById(R.id.listview);
        assertEquals(10, quotes.getCount());
        quotes.performItemClick(null, 0, 0);
        Intent make = shadowOf(english).getNextStartedActivity();
        MakePicRingsActivity card = (MakePicRingsActivity) App.start(MakePicRingsActivity.class, make);
        // The card's quote field must hold exactly the TITLENAME text the list sent.
        assertEquals(make.getStringExtra("TITLENAME"), ((EditText) card.findViewById(R.id.editText)).getText().toString());
        return card;
    }

    private static void menu(Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        // The popup is never shown; its click listener is called with the item at this menu
        // position, which for the font menu equals the item id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    private static void later() {
        // Moves the main looper's clock 600 ms ahead and runs whatever comes due in that time,
        // which preview, save and share need before their results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void quoteCardTakesADateFontsAndColours() throws Exception {
        MakePicRingsActivity card = card();
        EditText quote = card.findViewById(R.id.editText);
        EditText date = card.findViewById(R.id.shijian);
        // The date is typed by hand so the screenshot's texts can be searched for it.
        date.setText("2025.1.1   星期三");

        // Menu item 1 opens the font dialog for the date field.
        menu(card, R.id.ziti, 1);
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) fonts.findViewById(R.id.fontSizeSeekBar)).setProgress(30);
        // setProgress(30) fires the listener, which sets 30 sp, while getTextSize reports pixels;
        // the expected value is therefore 30 times scaledDensity, which is 60 at a density of 2.
        assertEquals(30 * card.getResources().getDisplayMetrics().scaledDensity, date.getTextSize(), 0.01);
        ((Spinner) fonts.findViewById(R.id.spinner)).setSelection(1);
        // The typeface changes when the spinner's selection callback runs, which happens after
        // setSelection returns, so the test polls.
        Idle.until(() -> date.getTypeface() == Typeface.DEFAULT_BOLD, 5000);

        menu(card, R.id.ysxz, 0);
        // Item 0 of the ysxz menu opens a dialog whose OK button is expected to turn both the
        // quote and the date white.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, quote.getCurrentTextColor());
        assertEquals(Color.WHITE, date.getCurrentTextColor());
        // App.screen returns the visible texts, so the typed date must be among them.
        assertTrue(App.screen(card, "card").contains("2025.1.1   星期三"));
    }

    /** A 300×200 picture in the card screen's cache, as the gallery would hand it back. */
    private static File picture(Activity card) throws Exception {
        // A real PNG in the cache directory, so the card can decode it from a file URI.
        File picked = new File(card.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    @Test
    public void cardPictureIsCroppedThenPreviewedSavedAndShared() throws Exception {
        MakePicRingsActivity card = card();
        ShadowActivity shadow = shadowOf(card);
        File picked = picture(card);
        card.findViewById(R.id.tpxz).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file comes back as the ACTION_PICK result, after which the card is expected
        // to start the crop screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the crop screen returns its picture to the card
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Robolectric does not run the crop screen, so a 120×90 JPEG is written to its output path
        // for the card to load once the OK result names that URI.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertTrue(((ImageView) card.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

        card.findViewById(R.id.btnYulan).performClick();
        // Preview, save and share each need later() before their effects can be checked.
        later();
        Intent preview = shadow.getNextStartedActivity();
        Uri made = preview.getParcelableExtra("urikey");
        // urikey must be a content URI under the app's FileProvider authority.
        assertEquals("com.app.jdxsxp.fileprovider", made.getAuthority());
        Activity shown = App.start(PicMakePreViewActivity.class, preview);
        // The preview screen's first content child must be an ImageView holding a drawable.
        assertNotNull(((ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());

        File saved = new File(card.getCacheDir(), "saved.jpg");
        // The save is expected to write to the image row with id 1 in the media store, and the
        // supplier sends those bytes into saved.jpg so the test can measure them.
        shadowOf(card.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
                    try {
                        return new FileOutputStream(saved);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
        card.findViewById(R.id.btnSave).performClick();
        later();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A non-empty file shows the bitmap was actually written, beyond the toast.
        assertTrue(saved.length() > 0);

        card.findViewById(R.id.btnSelectImage).performClick();
        later();
        // Share goes through a chooser, and the inner intent must carry an image type and a
        // FileProvider stream URI.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("com.app.jdxsxp.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void quotePickedFromTheFontMenuFillsTheCard() throws Exception {
        MakePicRingsActivity card = card();
        menu(card, R.id.ziti, 3);
        // Menu item 3 must start the picker for a result with request code 3 and the ZAOANKEY
        // extra.
        ShadowActivity.IntentForResult ask = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(3, ask.requestCode);
        assertEquals("英语语录", ask.intent.getStringExtra("ZAOANKEY"));

        Activity picker = App.start(SuijiEnglishActivity.class, ask.intent);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // Opened with that extra, a tap finishes the picker with RESULT_OK, and receiveResult
        // passes its answer to the card's onActivityResult.
        assertTrue(picker.isFinishing());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(card).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        assertEquals(answer.getStringExtra("selecteditem"), ((EditText) card.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void pictureCropAfterACancelledBackgroundCropGoesToThePicture() throws Exception {
        MakePicRingsActivity card = card();
        ShadowActivity shadow = shadowOf(card);
        File picked = picture(card);
        // a background is picked, and its crop cancelled
        card.SelectPicDialog(card);
        // The SelectPicDialog call above builds the dialog kept in the field of the same name, and
        // its item4 starts the background pick.
        card.SelectPicDialog.findViewById(R.id.item4).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Both the pick and the crop screens are answered from the next started intents; the crop
        // is cancelled with null data.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        card.findViewById(R.id.tpxz).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // A BitmapDrawable background on carlayout would mean the cancelled background request
        // still steered this crop; the picture must land elsewhere.
        assertFalse(card.findViewById(R.id.carlayout).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void longPressOnAQuoteShowsTheDialogOnly() throws Exception {
        Activity english = App.start(SuijiEnglishActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuijiEnglishActivity.class));
        ListView quotes = english.findViewById(R.id.listview);
        // The finger is held for a second before lifting, long enough to count as a long press.
        App.longPress(quotes, 0);
        assertEquals("用户须知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The dialog must show, and no activity may start, so the long press does not also act as
        // a tap.
        assertNull(shadowOf(english).getNextStartedActivity());
    }
}
