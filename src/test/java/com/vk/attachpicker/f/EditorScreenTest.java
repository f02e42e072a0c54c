/*
 * Exercises the gallery's photo viewer and the photo editor opened from it, both reached through
 * the attach picker. openViewer() writes a bitmap as PNG, files it as media item 12, opens the
 * picker and long-presses the only cell; edit() then presses Edit in the newest dialog. The tests
 * drive the editor with synthetic touch events, clicks on labelled views and looper time, then
 * press Done and Attach and decode the file in the picker's result. Saved pixels are compared with
 * grey through differs() and darkest(), so most tests start from a grey photo and look for the
 * areas that must change or stay the same.
 */
package com.vk.attachpicker.f;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.GridLayoutManager;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.R;
import com.vk.attachpicker.AttachActivityTest;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.attachpicker.e.LutManager;
import com.vk.attachpicker.e.d.ApiFilterWrapper;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.widget.VkSeekBar;
import com.vk.core.util.Screen;
import com.vk.emoji.EmojiKeyboardView;
import com.vk.emoji.FastScroller;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The gallery's photo viewer and the photo editor opened from it: draw, add a text, save, attach. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void viewerShowsThePhotoAndTheEditorSavesTheDrawing() throws Exception {
        // A 200 by 100 grey photo; the viewer's image must show it at full width and unchanged at
        // (150, 50).
        Activity picker = openViewer(grey(200, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View viewer = dialog.getWindow().getDecorView();
        Bitmap shown = ((BitmapDrawable) CropScreenTest.find(viewer, ImageView.class).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertFalse(differs(shown.getPixel(150, 50)));

        findText(viewer, "Edit").performClick();
        // The editor opens inside the same dialog, so after idling the dialog's decor view holds
        // the editor's views.
        shadowOf(Looper.getMainLooper()).idle();
        View editor = dialog.getWindow().getDecorView();
        DrawingView drawing = CropScreenTest.find(editor, DrawingView.class);
        // Strokes only while "Draw" is on.
        drag(drawing, 10, drawing.getHeight() / 2f, drawing.getWidth() / 4f);
        assertTrue(drawing.isEmpty());
        findText(editor, "Draw").performClick();
        // A stroke across the left quarter of the photo at mid-height.
        drag(drawing, 10, drawing.getHeight() / 2f, drawing.getWidth() / 4f);
        assertFalse(drawing.isEmpty());
        findText(editor, "Text").performClick();
        CropScreenTest.find(editor, EditText.class).setText("Hi");
        // Add turns the typed text into one sticker on the stickers view.
        findText(editor, "Add").performClick();
        assertEquals(1, CropScreenTest.find(editor, StickersDrawingView.class).getStickers().size());

        // Done writes the edited photo and returns to the viewer; idling lets that finish before
        // Attach is looked for.
        findText(editor, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back in the viewer, which shows the edited photo; "Attach" returns its file.
        assertTrue(findText(dialog.getWindow().getDecorView(), "Attach").isShown());
        findText(dialog.getWindow().getDecorView(), "Attach").performClick();
        assertTrue(picker.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath());
        assertEquals(200, saved.getWidth());
        // Sampling x 5 to 40 around mid-height looks for the stroke drawn earlier; the next
        // sample, x 85 to 115, covers the text's place.
        assertTrue(differs(darkest(saved, 5, 40, 45, 55)));
        // The text sits in the middle; the right quarter stays as it was.
        assertTrue(differs(darkest(saved, 85, 115, 40, 60)));
        // (180, 20) lies in the right quarter, above the stroke and away from the text, so it must
        // still be grey; the message shows the pixel in hex.
        assertFalse(Integer.toHexString(saved.getPixel(180, 20)), differs(saved.getPixel(180, 20)));
    }

    /** A stroke that the system cancels ends as a lifted one does: the buttons come back. */
    @Test
    public void aCancelledStrokeBringsTheButtonsBack() throws Exception {
        openViewer(grey(100, 100));
        View editor = edit();
        DrawingView drawing = CropScreenTest.find(editor, DrawingView.class);
        findText(editor, "Draw").performClick();
        // The buttons' container is Done's parent; its alpha is read after each phase of the
        // stroke.
        View buttons = (View) findText(editor, "Done").getParent();
        long now = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 30, 10, 0));
        // A second of looper time lets the fade finish; while a stroke is down, the buttons sit at
        // alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, buttons.getAlpha(), 0f);
        // ACTION_CANCEL instead of ACTION_UP must also end the stroke and bring the buttons back
        // to alpha 1.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_CANCEL, 30, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, buttons.getAlpha(), 0f);
    }

    /** The text's style button goes plain, typewriter without and with its box; the box is drawn behind the text on the saved photo. */
    @Test
    public void textStylesCycleAndTheSolidBoxIsSaved() throws Exception {
        Activity picker = openViewer(grey(200, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = dialog.getWindow().getDecorView();
        findText(editor, "Text").performClick();
        // Each press moves the style on and relabels the button (plain, then typewriter none, then
        // typewriter solid, then plain again), so each label looked for is the state just reached.
        findText(editor, "Style: plain").performClick();
        findText(editor, "Style: typewriter, none").performClick();
        // The text is typed in the middle of the cycle; the style keeps cycling afterwards.
        CropScreenTest.find(editor, EditText.class).setText("Hi");
        findText(editor, "Style: typewriter, solid").performClick();
        assertTrue(findText(editor, "Style: plain") != null);
        // A second round stops on typewriter, solid, the style in force when Add is pressed.
        findText(editor, "Style: plain").performClick();
        findText(editor, "Style: typewriter, none").performClick();
        findText(editor, "Add").performClick();
        findText(editor, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(dialog.getWindow().getDecorView(), "Attach").performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath());
        // Scans the middle, x 60 to 140 and y 30 to 70, for a white or near-white pixel (red and
        // blue above 245), which grey cannot give; the corner (5, 5) must stay grey, so the box
        // does not cover the whole photo.
        boolean white = false;
        for (int x = 60; x < 140; x++) {
            for (int y = 30; y < 70; y++) {
                white |= saved.getPixel(x, y) == Color.WHITE || Color.red(saved.getPixel(x, y)) > 245 && Color.blue(saved.getPixel(x, y)) > 245;
            }
        }
        assertTrue(white);
        assertFalse(differs(saved.getPixel(5, 5)));
    }

    /** The text field's emoji keyboard: its scroller moves through the grid, a tap puts the emoji at the cursor and in the recent row. */
    @Test
    public void emojiKeyboardTypesAtTheCursorAndItsScrollerScrolls() throws Exception {
        openViewer(grey(100, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = dialog.getWindow().getDecorView();
        findText(editor, "Text").performClick();
        EditText input = CropScreenTest.find(editor, EditText.class);
        input.setText("ab");
        // The cursor sits between a and b, so the emoji must go in between them.
        input.setSelection(1);
        findText(editor, "Emoji").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmojiKeyboardView keyboard = CropScreenTest.find(editor, EmojiKeyboardView.class);
        RecyclerView grid = CropScreenTest.find(keyboard, RecyclerView.class);
        FastScroller scroller = CropScreenTest.find(keyboard, FastScroller.class);
        long now = SystemClock.uptimeMillis();
        // A press at the scroller's bottom edge scrolls the grid to its end, so the last visible
        // position is the adapter's last.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, scroller.getHeight() - 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(grid.getAdapter().getItemCount() - 1, layout.findLastVisibleItemPosition());

        TextView last = (TextView) layout.findViewByPosition(layout.findLastVisibleItemPosition());
        String emoji = last.getText().toString();
        last.performClick();
        // The emoji goes in at the cursor: ab becomes a, the emoji, b.
        assertEquals("a" + emoji + "b", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The recent row shows the emoji, and the scroller's track moved below it.
        assertTrue(findText(keyboard, emoji) != last);
        assertEquals(Screen.dp(40), scroller.getPaddingTop());
    }

    @Test
    public void cancelClosesTheTextFieldThenTheEditorAndASwipeDownClosesTheViewer() throws Exception {
        Activity picker = openViewer(grey(100, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Cancel" first closes an open text field and stays in the editor.
        findText(dialog.getWindow().getDecorView(), "Text").performClick();
        findText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No Add means the text field closed; Draw being shown means the editor is still open.
        assertEquals(null, findText(dialog.getWindow().getDecorView(), "Add"));
        assertTrue(findText(dialog.getWindow().getDecorView(), "Draw").isShown());
        // The second Cancel leaves the editor for the viewer.
        findText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View viewer = dialog.getWindow().getDecorView();
        findText(viewer, "Attach").performClick();
        // Unedited, the entry itself comes back.
        assertTrue(shadowOf(picker).getResultIntent().hasExtra("media"));

        // A second picker and viewer are opened for the swipe, since the first picker has already
        // finished.
        Activity again = openViewer(grey(100, 100));
        Dialog second = ShadowDialog.getLatestDialog();
        ImageView photo = CropScreenTest.find(second.getWindow().getDecorView(), ImageView.class);
        View frame = (View) photo.getParent();
        long now = SystemClock.uptimeMillis();
        // A drag from near the top down to half the frame's height, followed by a second of looper
        // time, closes the viewer dialog while the picker stays open.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, frame.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(second.isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aPickedStickerGoesOntoThePhotoAndAFailedOneShowsItsMessage() throws Exception {
        // Two stickers: 42's image is an existing drawable resource, while 43's image is the one
        // expected to fail to load.
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"stickers\":{\"count\":1,\"items\":[{\"id\":5,\"title\":\"Pack\","
                + "\"preview_urls\":[],\"stickers\":[{\"id\":42,\"images\":[{\"width\":256,\"url\":\"res:///" + R.drawable.ic_back_outline_24 + "\"}]},"
                + "{\"id\":43,\"images\":[{\"width\":256,\"url\":\"res:///1\"}]}]}]}}}");
        // Picking a sticker reports it through photos.addEditorRecentSticker, answered here with
        // 1.
        api.answer("photos.addEditorRecentSticker.json", "{\"response\":1}");
        openViewer(grey(100, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = dialog.getWindow().getDecorView();
        StickersDrawingView canvas = CropScreenTest.find(editor, StickersDrawingView.class);

        findText(editor, "Stickers").performClick();
        // The panel's first child is the sticker grid; two children means both stickers are bound.
        ViewGroup panel = editor.findViewById(R.id.editor_stickers);
        RecyclerView grid = (RecyclerView) panel.getChildAt(0);
        idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // A successful pick adds one BitmapSticker with id 42 and hides the panel.
        idleUntil(() -> canvas.getStickers().size() == 1);
        assertEquals("42", ((BitmapSticker) canvas.getStickers().get(0)).getId());
        assertEquals(View.GONE, panel.getVisibility());
        idleUntil(() -> api.count("photos.addEditorRecentSticker") == 1);
        api.assertSent("photos.addEditorRecentSticker", "sticker_id", "42");

        findText(editor, "Stickers").performClick();
        idleUntil(() -> grid.getChildCount() == 2);
        // The second sticker's image fails to load, so a toast reports it and the canvas keeps its
        // one sticker.
        grid.getChildAt(1).performClick();
        idleUntil(() -> "The sticker could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, canvas.getStickers().size());
    }

    /** A sticker panel whose load failed loads again when it is opened again. */
    @Test
    public void aStickerPanelThatFailedToLoadLoadsWhenOpenedAgain() throws Exception {
        // An error answer with code 10 makes the panel's first load fail with a toast.
        api.answer("execute.getStickerProducts.json", "{\"error\":{\"error_code\":10,\"error_msg\":\"Internal server error\"}}");
        openViewer(grey(100, 100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View editor = edit();
        findText(editor, "Stickers").performClick();
        idleUntil(() -> "The stickers could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
        // Back closes the panel, which must then be GONE.
        dialog.onBackPressed();
        ViewGroup panel = editor.findViewById(R.id.editor_stickers);
        assertEquals(View.GONE, panel.getVisibility());

        // A good answer is registered after the failure; reopening the panel must request again
        // and bind its one sticker, so the failure is not kept.
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"stickers\":{\"count\":1,\"items\":[{\"id\":5,\"title\":\"Pack\","
                + "\"preview_urls\":[],\"stickers\":[{\"id\":42,\"images\":[{\"width\":256,\"url\":\"res:///" + R.drawable.ic_back_outline_24 + "\"}]}]}]}}}");
        findText(editor, "Stickers").performClick();
        RecyclerView grid = (RecyclerView) panel.getChildAt(0);
        idleUntil(() -> grid.getChildCount() == 1);
    }

    /** Selecting a filter's page loads the tables of the two filters either side of it, wrapping past the list's ends. */
    @Test
    public void aFilterPagePreloadsTheTwoFiltersEitherSide() throws Exception {
        openViewer(grey(100, 100));
        View editor = edit();
        ViewPager pager = CropScreenTest.find(editor, ViewPager.class);
        // The adapter's own list gives the order in which the positions below are checked.
        List<ApiFilterWrapper> filters = ((FilterPagerAdapter) pager.getAdapter()).getFilters();
        // Releasing LutManager first clears every loaded table, so only loads caused by the page
        // change count.
        LutManager.release();
        // Jumps two pages on without animation, landing on Vivid.
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        assertTrue(findText(editor, "Vivid") != null);
        for (int i = 0; i < filters.size(); i++) {
            // The filter's name is the assertion message, so a failure says which table was wrong;
            // the expectation is that every position except 2 and 5 has a loaded table.
            assertEquals(filters.get(i).name, i != 2 && i != 5, LutManager.isLoaded(filters.get(i)));
        }
        // Going back two pages must load position 5 as well.
        pager.setCurrentItem(pager.getCurrentItem() - 2, false);
        assertTrue(LutManager.isLoaded(filters.get(5)));
    }

    /** Swipes across the photo, on and back, show the filters they leave and enter; a swipe up opens its intensity bar, which sets how much of it the saved photo gets. */
    @Test
    public void aSwipeChangesTheFilterAndTheIntensityBarSetsItsStrength() throws Exception {
        // A flat colour of 200, 50, 50 makes each filter's effect show up as a single pixel value.
        int original = Color.rgb(200, 50, 50);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(original);
        Activity picker = openViewer(red);
        View editor = edit();
        // Half-way through each swipe the filter left shows over its page's half, the one entered over the other:
        // on to Mono and Vivid, back to Mono and Original, on to Mono.
        int[] halves = swipe(editor, -1);
        int mono = preview(editor).getPixel(50, 50);
        assertTrue(findText(editor, "Mono") != null);
        assertEquals(original, halves[0]);
        assertTrue(Integer.toHexString(mono), Color.red(mono) < 100);
        assertEquals(mono, halves[1]);
        halves = swipe(editor, -1);
        int vivid = preview(editor).getPixel(50, 50);
        assertTrue(findText(editor, "Vivid") != null);
        assertTrue(Integer.toHexString(vivid), vivid != mono && vivid != original);
        assertArrayEquals(new int[]{mono, vivid}, halves);
        // Back from Vivid: half-way, the halves again show Mono and Vivid in the same left-right
        // order.
        assertArrayEquals(new int[]{mono, vivid}, swipe(editor, 1));
        // Back from Mono to Original; after this swipe the preview is unfiltered again.
        assertArrayEquals(new int[]{original, mono}, swipe(editor, 1));
        assertEquals(original, preview(editor).getPixel(50, 50));
        assertArrayEquals(new int[]{original, mono}, swipe(editor, -1));
        assertTrue(findText(editor, "Mono") != null);

        VkSeekBar bar = CropScreenTest.find(editor, VkSeekBar.class);
        assertFalse(bar.isShown());
        // Touches go to the stage that holds the swipe panel; a drag from 10 px above its bottom
        // to its middle opens the intensity bar.
        View stage = (View) CropScreenTest.find(editor, SwipePanel.class).getParent();
        long now = SystemClock.uptimeMillis();
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, stage.getHeight() - 10, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, stage.getHeight() / 2f, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, stage.getHeight() / 2f, 0));
        assertTrue(bar.isShown());
        // Setting the bar to 0.5 labels it +50, and the saved photo gets half of the filter's
        // effect.
        bar.setValue(0.5f);
        assertTrue(findText(editor, "+50") != null);

        findText(editor, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(editor, "Attach").performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath());
        // Half of the grey: between the photo's red (200) and the whole filter's (82).
        int pixel = saved.getPixel(50, 50);
        // Half-way between 200 and 82 is 141, inside the accepted band of 120 to 165; green above
        // the photo's 50 shows the filter's mix is present.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 120 && Color.red(pixel) < 165 && Color.green(pixel) > 55);
    }

    /** A finger moves a text; the buttons fade out and the frame shows while it moves; it is saved where it was left. */
    @Test
    public void aTextMovesUnderTheFingerAndIsSavedThere() throws Exception {
        Activity picker = openViewer(grey(200, 100));
        View editor = edit();
        findText(editor, "Text").performClick();
        CropScreenTest.find(editor, EditText.class).setText("Hi");
        findText(editor, "Add").performClick();
        StickersDrawingView canvas = CropScreenTest.find(editor, StickersDrawingView.class);
        View stage = (View) CropScreenTest.find(editor, SwipePanel.class).getParent();
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down lands on the text at the canvas's centre, and the move shifts it left by a
        // quarter of the canvas width; the touches go through the stage, the swipe panel's parent.
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - canvas.getWidth() / 4f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View buttons = (View) findText(editor, "Done").getParent();
        // While the finger is still down, the buttons stay faded out.
        assertEquals(0f, buttons.getAlpha(), 0f);
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x - canvas.getWidth() / 4f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, buttons.getAlpha(), 0f);

        findText(editor, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(editor, "Attach").performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath());
        // The text left the middle for the left quarter.
        assertTrue(differs(darkest(saved, 35, 65, 40, 60)));
        assertFalse(differs(darkest(saved, 90, 110, 40, 60)));
    }

    /** Drags the filter pages a page on (-1) or back (1), in moves; the preview's left and right halves half-way. */
    private static int[] swipe(View editor, int direction) {
        ViewPager pager = CropScreenTest.find(editor, ViewPager.class);
        pager.beginFakeDrag();
        pager.fakeDragBy(direction * pager.getWidth() / 4f);
        pager.fakeDragBy(direction * pager.getWidth() / 4f);
        Bitmap half = preview(editor);
        pager.fakeDragBy(direction * pager.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.fakeDragBy(0);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // x 20 and x 80 on row 50 of the half-way bitmap sample the left and right halves of a 100
        // wide preview.
        return new int[]{half.getPixel(20, 50), half.getPixel(80, 50)};
    }

    /**
     * Reads the bitmap behind the filter preview's drawable; the cast needs that drawable to be a
     * BitmapDrawable.
     */
    private static Bitmap preview(View editor) {
        return ((BitmapDrawable) CropScreenTest.find(editor, com.vk.attachpicker.e.FilterPreviewView.class).getDrawable()).getBitmap();
    }

    /** Opens the editor from the viewer last shown. */
    private static View edit() {
        // Returns the same dialog's decor view, which after Edit holds the editor.
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(viewer, "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static Bitmap grey(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with Color.GRAY, the reference that differs() measures against.
        new Canvas(photo).drawColor(Color.GRAY);
        return photo;
    }

    /**
     * Files the PNG under media id 12 and lists one photo, so the grid has exactly one cell. The
     * long press opens the viewer dialog, and the returned picker is where results are read.
     */
    private Activity openViewer(Bitmap photo) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AttachActivityTest.MediaStoreStandIn.files.put("12", file);
        AttachActivityTest.photos(new Object[]{12L, 1, "Camera", 100L});
        Activity picker = AttachActivityTest.openPicker(api);
        RecyclerView grid = picker.findViewById(R.id.attach_gallery_list);
        idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static boolean differs(int pixel) {
        // A pixel counts as changed when its red or green channel is more than 40 away from
        // grey's; blue is not compared.
        return Math.abs(Color.red(pixel) - Color.red(Color.GRAY)) > 40 || Math.abs(Color.green(pixel) - Color.green(Color.GRAY)) > 40;
    }

    /**
     * Scans column by column, each from top to bottom, and returns the first changed pixel, not
     * the darkest one; if none changed it returns grey, which differs() rejects.
     */
    private static int darkest(Bitmap bitmap, int left, int right, int top, int bottom) {
        int best = Color.GRAY;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (differs(bitmap.getPixel(x, y))) {
                    return bitmap.getPixel(x, y);
                }
            }
        }
        return best;
    }

    /**
     * A horizontal drag from fromX to toX at height y, with the single move at the midpoint.
     */
    private static void drag(View view, float fromX, float y, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
