package com.vk.attachpicker.f;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStyle;
import com.vk.emoji.EmojiKeyboardView;
import com.vk.attachpicker.widget.ColorSelectorView;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The photo editor: the photo fitted in the screen under a brush layer ("Draw" turns the finger's strokes
 * on and off, in the colour picked in the colour row) and the stickers' canvas ("Text" adds a line of text
 * in that colour, "Stickers" a sticker from the sticker panel). "Done" draws the strokes and the stickers
 * onto the photo at its own size and saves it as
 * a JPEG to the given file; the callback hears true then, and false when the editor is left unsaved.
 */
public class EditorScreen extends BaseScreen {
    /** Hears whether the edited photo was saved. */
    public interface ResultCallback {
        void onResult(Boolean result);
    }

    private final Activity activity;
    private final Bitmap source;
    private final File output;
    private final ResultCallback callback;
    private FrameLayout stage;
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
    static boolean a(EditorScreen screen) {
        if (screen.textPanel.getVisibility() == View.VISIBLE) {
            screen.textPanel.setVisibility(View.GONE);
            screen.emojiKeyboard.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** Leaves the editor unsaved. */
    static void n(EditorScreen screen) {
        screen.callback.onResult(false);
    }

    static DrawingView o(EditorScreen screen) {
        return screen.drawingView;
    }

    /** The colour picked in the row, for the brush and the next text. */
    static void a(EditorScreen screen, int index, int color) {
        screen.colorIndex = index;
        screen.color = color;
        screen.textInput.setTextColor(color);
    }

    /** Turns drawing on or off. */
    static void t(EditorScreen screen) {
        screen.drawing = !screen.drawing;
        screen.drawingView.setTouchEnabled(screen.drawing);
        screen.drawToggle.setTextColor(screen.drawing ? screen.color : Color.WHITE);
    }

    static StickersDrawingView w(EditorScreen screen) {
        return screen.stickersView;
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
        ImageView photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photo.setImageBitmap(source);
        stage.addView(photo);
        drawingView = new DrawingView(context);
        stage.addView(drawingView);
        stickersView = new StickersDrawingView(context);
        stage.addView(stickersView);
        stickerPanel = new EditorStickerView(context, new EditorScreen$28(this, activity));
        stickerPanel.setVisibility(View.GONE);
        stage.addView(stickerPanel);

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

        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        CropScreen.addButton(controls, R.string.crop_cancel, new BackClickListener(this));
        drawToggle = CropScreen.addButton(controls, R.string.editor_draw, new ToggleClickListener(this));
        CropScreen.addButton(controls, R.string.editor_text, v -> {
            textPanel.setVisibility(View.VISIBLE);
            textInput.requestFocus();
        });
        CropScreen.addButton(controls, R.string.editor_stickers, v -> {
            stickerPanel.setVisibility(View.VISIBLE);
            stickerPanel.load();
        });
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
        return a(this);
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

    /** The photo with the strokes and the stickers drawn on it, at the photo's own size. */
    Bitmap render() {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toPhoto = new Matrix();
        photoMatrix().invert(toPhoto);
        canvas.concat(toPhoto);
        drawingView.drawStrokes(canvas);
        for (Sticker sticker : stickersView.getStickers()) {
            sticker.draw(canvas, stage.getWidth(), stage.getHeight());
        }
        return result;
    }

    private void save() {
        Bitmap result = render();
        try (FileOutputStream out = new FileOutputStream(output)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        callback.onResult(true);
    }
}
