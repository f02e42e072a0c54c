package com.vk.attachpicker.f;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.attachpicker.e.FilterPreviewView;
import com.vk.attachpicker.e.LutManager;
import com.vk.attachpicker.e.a.AllInOneFilter;
import com.vk.attachpicker.e.d.ApiFilterWrapper;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStyle;
import com.vk.emoji.EmojiKeyboardView;
import com.vk.attachpicker.widget.ColorSelectorView;
import com.vk.attachpicker.widget.VkSeekBar;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The photo editor: the photo fitted in the screen through a filter under a brush layer ("Draw" turns the
 * finger's strokes on and off, in the colour picked in the colour row) and the stickers' canvas ("Text" adds
 * a line of text in that colour, "Stickers" a sticker from the sticker panel; a finger moves them). A swipe
 * across the photo goes through the filters' pages; a swipe up opens the filter's intensity bar, a swipe down
 * closes it. "Done" draws the photo through the filter, the strokes and the stickers at the photo's own size
 * and saves it as a JPEG to the given file; the callback hears true then, and false when the editor is left
 * unsaved.
 */
public class EditorScreen extends BaseScreen {
    /** Hears whether the edited photo was saved. */
    public interface ResultCallback {
        void onResult(Boolean result);
    }

    /**
     * Hears the sticker checks (TextStickerUpdateTask, BitmapStickerCheckTask) with their flag; no file shows
     * who hears them or what starts the checks.
     */
    interface StickerCheckListener {
        void onTextStickerFound(boolean enabled);

        void onBitmapStickerMissing(boolean enabled);
    }

    private final Activity activity;
    private final Bitmap source;
    private final File output;
    private final ResultCallback callback;
    private StickerCheckListener stickerCheckListener;
    private FrameLayout stage;
    private SwipePanel swipePanel;
    private FilterPreviewView filterView;
    private final AllInOneFilter filter = new AllInOneFilter();
    private ViewPager pager;
    private FilterPagerAdapter filterAdapter;
    private int filterPage;
    private int settledPage;
    private int pagerState;
    private float intensity = 1f;
    private TextView filterName;
    private TextView intensityLabel;
    private VkSeekBar intensityBar;
    private View moveOverlay;
    private View colors;
    private View buttons;
    private DrawingView drawingView;
    private StickersDrawingView stickersView;
    private EditorStickerView stickerPanel;
    private TextView drawToggle;
    private LinearLayout textPanel;
    private EditText textInput;
    private EmojiKeyboardView emojiKeyboard;
    private final List<TextStyle> textStyles = TextStyle.all();
    private int textStyleIndex;
    private boolean drawing;
    private int color = DrawingColors.COLORS[0];
    private int colorIndex = 1;

    public EditorScreen(Activity activity, Bitmap source, File output, ResultCallback callback) {
        this.activity = activity;
        this.source = source;
        this.output = output;
        this.callback = callback;
    }

    /** Back first closes an open text field; true when it did. */
    static boolean closeTextPanel(EditorScreen screen) {
        if (screen.textPanel.getVisibility() == View.VISIBLE) {
            screen.textPanel.setVisibility(View.GONE);
            screen.emojiKeyboard.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** Leaves the editor unsaved. */
    static void cancel(EditorScreen screen) {
        screen.callback.onResult(false);
    }

    static DrawingView drawingView(EditorScreen screen) {
        return screen.drawingView;
    }

    /** The colour picked in the row, for the brush and the next text. */
    static void setColor(EditorScreen screen, int index, int color) {
        screen.colorIndex = index;
        screen.color = color;
        screen.textInput.setTextColor(color);
    }

    /** Turns drawing on or off. */
    static void toggleDrawing(EditorScreen screen) {
        screen.drawing = !screen.drawing;
        screen.drawingView.setTouchEnabled(screen.drawing);
        screen.drawToggle.setTextColor(screen.drawing ? screen.color : Color.WHITE);
    }

    static StickersDrawingView stickersView(EditorScreen screen) {
        return screen.stickersView;
    }

    static StickerCheckListener stickerCheckListener(EditorScreen screen) {
        return screen.stickerCheckListener;
    }

    static FilterPreviewView filterView(EditorScreen screen) {
        return screen.filterView;
    }

    static FilterPagerAdapter filterAdapter(EditorScreen screen) {
        return screen.filterAdapter;
    }

    /** The page whose filter the photo shows. */
    static int filterPage(EditorScreen screen) {
        return screen.filterPage;
    }

    static int pagerState(EditorScreen screen) {
        return screen.pagerState;
    }

    static void setPagerState(EditorScreen screen, int state) {
        screen.pagerState = state;
    }

    static TextView filterName(EditorScreen screen) {
        return screen.filterName;
    }

    static TextView intensityLabel(EditorScreen screen) {
        return screen.intensityLabel;
    }

    static VkSeekBar intensityBar(EditorScreen screen) {
        return screen.intensityBar;
    }

    static SwipePanel swipePanel(EditorScreen screen) {
        return screen.swipePanel;
    }

    static View textPanel(EditorScreen screen) {
        return screen.textPanel;
    }

    static View moveOverlay(EditorScreen screen) {
        return screen.moveOverlay;
    }

    static EditorStickerView stickerPanel(EditorScreen screen) {
        return screen.stickerPanel;
    }

    static boolean isDrawing(EditorScreen screen) {
        return screen.drawing;
    }

    /** The intensity that the filters are drawn at. */
    static void setIntensity(EditorScreen screen, float intensity) {
        screen.intensity = intensity;
    }

    /** The filter pages take swipes or not. */
    static void setFilterSwipeEnabled(EditorScreen screen, boolean enabled) {
        screen.pager.setOnTouchListener(enabled ? null : (v, event) -> true);
    }

    /**
     * The photo shows the filter of the page scrolled to (the one at the pager's left edge), with its neighbours'
     * filters ready for a swipe; a new filter comes in at its whole intensity once the pages stop. The pager scrolls
     * from the page it was first laid out at, the adapter's first page.
     */
    static void showPagerFilters(EditorScreen screen) {
        int width = screen.pager.getWidth();
        screen.filterPage = width > 0 ? screen.filterAdapter.firstPage() + (int) Math.floor((float) screen.pager.getScrollX() / width)
                : screen.pager.getCurrentItem();
        List<ApiFilterWrapper> filters = screen.filterAdapter.getFilters();
        int count = filters.size();
        int position = screen.filterPage % count;
        screen.filter.setLuts(LutManager.get(filters.get((position + count - 1) % count)), LutManager.get(filters.get(position)),
                LutManager.get(filters.get((position + 1) % count)));
        screen.filter.setSwipeOffset(0);
        screen.filter.setIntensity(screen.intensity);
        screen.filterView.requestRender();
        if (screen.pagerState == ViewPager.SCROLL_STATE_IDLE && screen.filterPage != screen.settledPage) {
            screen.settledPage = screen.filterPage;
            new EditorScreen$33(screen).run();
        }
    }

    static void setButtonsHidden(EditorScreen screen, boolean hidden) {
        screen.buttons.animate().alpha(hidden ? 0f : 1f).setDuration(200).start();
    }

    static void setColorsHidden(EditorScreen screen, boolean hidden) {
        screen.colors.animate().alpha(hidden ? 0f : 1f).setDuration(200).start();
    }

    static void showControls(EditorScreen screen) {
        setButtonsHidden(screen, false);
        setColorsHidden(screen, false);
    }

    static void hideStickers(EditorScreen screen) {
        screen.stickerPanel.setVisibility(View.GONE);
    }

    /** A loaded sticker goes onto the canvas, fitted into its shorter side. */
    static void addSticker(EditorScreen screen, Bitmap bitmap, String id) {
        int max = Math.min(screen.stickersView.getWidth(), screen.stickersView.getHeight());
        screen.stickersView.addSticker(new BitmapSticker(bitmap, max, id));
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        stage = new FrameLayout(context);
        root.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        StickerStateListener stickerListener = new StickerStateListener(this);
        // The filter's intensity: its value and bar, at the bottom of the swipe panel.
        LinearLayout intensityRow = new LinearLayout(context);
        intensityRow.setGravity(Gravity.CENTER_VERTICAL);
        intensityLabel = new TextView(context);
        intensityLabel.setTextColor(Color.WHITE);
        intensityLabel.setText("+100");
        intensityRow.addView(intensityLabel);
        intensityBar = new VkSeekBar(context);
        intensityBar.setValue(intensity);
        intensityBar.setOnValueChangedListener(new FilterSeekListener(this));
        intensityRow.addView(intensityBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        swipePanel = new SwipePanel(context, intensityRow);
        stage.addView(swipePanel);
        filterView = new FilterPreviewView(context, source);
        filterView.setFilterProducer(new StaticFilterProducer(this, filter));
        swipePanel.addView(filterView);
        pager = new ViewPager(context);
        filterAdapter = new FilterPagerAdapter(context);
        pager.setAdapter(filterAdapter);
        filterPage = filterAdapter.firstPage();
        settledPage = filterPage;
        pager.setCurrentItem(filterPage, false);
        pager.addOnPageChangeListener(new FilterPageChangeListener(this));
        swipePanel.addView(pager);
        stickersView = new StickersDrawingView(context);
        stickersView.setStickerListener(stickerListener);
        swipePanel.addView(stickersView);
        swipePanel.addView(intensityRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        drawingView = new DrawingView(context);
        drawingView.setListener(stickerListener);
        stage.addView(drawingView);
        filterName = new TextView(context);
        filterName.setTextColor(Color.WHITE);
        filterName.setTextSize(24);
        filterName.setAlpha(0f);
        filterName.setText(filterAdapter.getFilters().get(0).name);
        stage.addView(filterName, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The canvas's frame, shown while a sticker moves.
        moveOverlay = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Screen.dp(1), Color.WHITE);
        moveOverlay.setBackground(frame);
        moveOverlay.setAlpha(0f);
        stage.addView(moveOverlay);
        View touchLayer = new View(context);
        touchLayer.setOnTouchListener(new TouchForwarder(this));
        stage.addView(touchLayer);
        stickerPanel = new EditorStickerView(context, new EditorScreen$28(this, activity));
        stickerPanel.setVisibility(View.GONE);
        stage.addView(stickerPanel);
        showPagerFilters(this);

        textPanel = new LinearLayout(context);
        textPanel.setVisibility(View.GONE);
        textInput = new EditText(context);
        textInput.setTextColor(color);
        textInput.setHint(R.string.editor_text_hint);
        textPanel.addView(textInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView styleButton = CropScreen.addButton(textPanel, R.string.editor_text_add, v -> nextTextStyle((TextView) v));
        showTextStyle(styleButton);
        CropScreen.addButton(textPanel, R.string.editor_emoji, v ->
                emojiKeyboard.setVisibility(emojiKeyboard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        CropScreen.addButton(textPanel, R.string.editor_text_add, v -> addText());
        root.addView(textPanel);
        // The emoji keyboard under the text field puts the chosen emoji at the cursor.
        emojiKeyboard = new EmojiKeyboardView(context);
        emojiKeyboard.setVisibility(View.GONE);
        emojiKeyboard.setListener(emoji -> {
            int start = Math.max(0, textInput.getSelectionStart());
            int end = Math.max(0, textInput.getSelectionEnd());
            textInput.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
        });
        root.addView(emojiKeyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(200)));

        ColorSelectorView colors = new ColorSelectorView(context);
        colors.setOnColorSelectedListener(new ColorChangeListener(this));
        root.addView(colors);
        this.colors = colors;

        LinearLayout controls = new LinearLayout(context);
        buttons = controls;
        controls.setGravity(Gravity.CENTER);
        CropScreen.addButton(controls, R.string.crop_cancel, new BackClickListener(this));
        drawToggle = CropScreen.addButton(controls, R.string.editor_draw, new ToggleClickListener(this));
        CropScreen.addButton(controls, R.string.editor_text, v -> {
            textPanel.setVisibility(View.VISIBLE);
            textInput.requestFocus();
        });
        CropScreen.addButton(controls, R.string.editor_stickers, v -> stage.post(new ShowPanelTask(this)));
        CropScreen.addButton(controls, R.string.crop_done, v -> save());
        root.addView(controls);
        return root;
    }

    /** Back closes an open text field or the sticker panel first. */
    @Override
    public boolean onBackPressed() {
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            hideStickers(this);
            return true;
        }
        return closeTextPanel(this);
    }

    /** The text style button goes through the styles, from plain again after the last. */
    private void nextTextStyle(TextView button) {
        textStyleIndex = (textStyleIndex + 1) % textStyles.size();
        showTextStyle(button);
    }

    private void showTextStyle(TextView button) {
        TextStyle style = textStyles.get(textStyleIndex);
        button.setText(activity.getString(R.string.editor_text_style, style.getName()));
        button.setCompoundDrawablesWithIntrinsicBounds(style.getIconResId(), 0, 0, 0);
    }

    private void addText() {
        String text = textInput.getText().toString().trim();
        textPanel.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        textInput.setText("");
        if (!text.isEmpty()) {
            stickersView.addSticker(new TextSticker(text, color, Screen.dp(28), textStyles.get(textStyleIndex)));
        }
    }

    /** The photo's place in the stage, as the fitted image shows it. */
    private Matrix photoMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new RectF(0, 0, stage.getWidth(), stage.getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    public void onDestroy() {
        LutManager.release();
        super.onDestroy();
    }

    /** The photo through its filter with the strokes and the stickers drawn on it, at the photo's own size. */
    Bitmap render() {
        Bitmap result = filter.apply(source);
        Canvas canvas = new Canvas(result);
        Matrix toPhoto = new Matrix();
        photoMatrix().invert(toPhoto);
        canvas.concat(toPhoto);
        drawingView.drawStrokes(canvas);
        for (Sticker sticker : stickersView.getStickers()) {
            sticker.drawMoved(canvas, stage.getWidth(), stage.getHeight());
        }
        return result;
    }

    private void save() {
        Bitmap result = render();
        try (FileOutputStream out = new FileOutputStream(output)) {
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            output.delete();
            Toast.makeText(activity, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        callback.onResult(true);
    }
}
