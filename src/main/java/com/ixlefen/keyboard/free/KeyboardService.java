/*
 * An input method that builds its keys in code. onCreateInputView inflates the layout and adds one
 * TextView per key, tagged with the text it types or a KEY_ constant, then builds the three-page
 * emoji panel. onStartInputView rereads the popup and sound flags and the sticker list before
 * theming the view. The local broadcast receiver can also reapply the theme whenever settings
 * change. onClick acts on the tag of the pressed view, while onTouch only gives feedback. Both
 * picture paths end in sendPicture, which sends an ACTION_SEND intent to the app being typed in.
 */
package com.ixlefen.keyboard.free;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.keyboard.free.adapters.EmojiPagerAdapter;
import com.ixlefen.keyboard.free.adapters.ListImageAdapter;
import com.ixlefen.keyboard.free.adapters.ViewPagerEmojiAdapter;
import com.ixlefen.keyboard.free.callbacks.EmojiClickCallback;
import com.ixlefen.keyboard.free.callbacks.MakeEmojiClicked;
import com.ixlefen.keyboard.free.libindicator.PageIndicator;
import com.ixlefen.keyboard.free.models.BackgroundKeyboard;
import com.ixlefen.keyboard.free.models.EmojiObject;
import com.ixlefen.keyboard.free.sticker.DensityUtils;
import com.ixlefen.keyboard.free.ultils.MethodUltilts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keyboard: letters, shift, delete, space and enter, and a key that switches to the emoji
 * panel. It wears the theme that ActivityTheme stores and follows the "ikeyboard" settings.
 */
public class KeyboardService extends InputMethodService implements View.OnClickListener, View.OnTouchListener, EmojiClickCallback, MakeEmojiClicked {

    /**
     * Each string is one row of letter keys, left to right; each char becomes a key whose tag and
     * label are that letter.
     */
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /**
     * Tags for the keys that do not type themselves; onClick compares a view's tag with these, and
     * any other tag is committed as text.
     */
    private static final String KEY_SHIFT = "shift";
    private static final String KEY_DELETE = "delete";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_ENTER = "enter";

    private LinearLayout llKeyboard;
    private View llKeys, llEmoji;
    private TextView tvSwitch;
    /**
     * Every key made by addKey, so the theme's typeface can reach all of them.
     */
    private List<TextView> listKeys = new ArrayList<>();
    /**
     * Only the letter keys, whose labels setShift switches between lower and upper case.
     */
    private List<TextView> listLetters = new ArrayList<>();
    private PopupWindow popupPreview;
    private TextView tvPreview;
    private ListImageAdapter listImageAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * isShift is a one-shot shift; isPopup and isSound are reread from preferences on each
     * onStartInputView, and isPopup can also change by broadcast.
     */
    private boolean isShift, isPopup, isSound;

    /**
     * "custom_name" reloads the theme, "setFonts" keeps the chosen font's name and reloads it, and
     * "setup_popup" turns the key preview on or off.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The popup setting arrives as the string "on" or anything else; a missing extra turns
            // the preview off, because equals is called on the literal.
            if (intent.getAction().equals("setup_popup")) {
                isPopup = "on".equals(intent.getStringExtra("setup_popup"));
            } else {
                if (intent.getAction().equals("setFonts")) {
                    // The font name is stored before setUpTheme runs, since setUpTheme reads it
                    // back from these preferences.
                    sharedPreferences.edit().putString("name_font", intent.getStringExtra("nameFont")).apply();
                }
                // Both "custom_name" and "setFonts" end here, redrawing the background and fonts
                // on the live view.
                setUpTheme();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The same preferences file holds the popup, sound and font settings read later.
        sharedPreferences = getSharedPreferences("ikeyboard", MODE_PRIVATE);
        IntentFilter filter = new IntentFilter("custom_name");
        filter.addAction("setFonts");
        filter.addAction("setup_popup");
        // Registered for the service's whole lifetime and unregistered in onDestroy; a broadcast
        // may arrive before any input view exists, which setUpTheme guards against.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        llKeyboard = (LinearLayout) getLayoutInflater().inflate(R.layout.input_view, null);
        llKeys = llKeyboard.findViewById(R.id.llKeys);
        llEmoji = llKeyboard.findViewById(R.id.llEmoji);
        // Clearing first keeps keys from an older input view out of theming and shifting when the
        // system asks for a new view.
        listKeys.clear();
        listLetters.clear();
        for (String row : ROWS) {
            // Shift and delete flank the last row of letters.
            boolean isLastRow = row.equals(ROWS[ROWS.length - 1]);
            LinearLayout llRow = new LinearLayout(this);
            if (isLastRow) {
                // Shift and delete take 1.5 weight units each, so the last row's weights add to
                // 1.5 + 7 + 1.5 = 10, the same total as the ten-letter top row.
                addKey(llRow, KEY_SHIFT, "⇧", 1.5f);
            }
            for (char letter : row.toCharArray()) {
                listLetters.add(addKey(llRow, String.valueOf(letter), String.valueOf(letter), 1));
            }
            if (isLastRow) {
                addKey(llRow, KEY_DELETE, "⌫", 1.5f);
            }
            ((LinearLayout) llKeys).addView(llRow);
        }
        LinearLayout llBottom = (LinearLayout) llKeyboard.findViewById(R.id.llBottom);
        // Kept in tvSwitch so onClick can relabel it; the bottom row's weights are 1.5 + 5 + 1.5.
        tvSwitch = addKey(llBottom, KEY_SWITCH, "☺", 1.5f);
        // The space key's tag is a single space, so onClick falls to the letter branch and commits
        // it; upper-casing leaves it unchanged, but shift is still cleared.
        addKey(llBottom, " ", "space", 5);
        addKey(llBottom, KEY_ENTER, "⏎", 1.5f);

        // One preview view and popup are shared by all keys; onTouch sets the text and moves the
        // popup to the pressed key.
        tvPreview = (TextView) getLayoutInflater().inflate(R.layout.item_key, null);
        // 56 dp in pixels, for example 56 × 3 = 168 px at density 3.
        int previewSize = (int) (56 * getResources().getDisplayMetrics().density);
        popupPreview = new PopupWindow(tvPreview, previewSize, previewSize);
        // Not touchable, so touches pass to the keys beneath; with clipping off the popup may be
        // placed beyond the screen bounds, so a preview above the top row is not pushed back down.
        popupPreview.setTouchable(false);
        popupPreview.setClippingEnabled(false);
        // The panel looks up its pager and indicator inside llKeyboard, so that must already be
        // set.
        setUpEmojiPanel();
        return llKeyboard;
    }

    /**
     * Inflates one key into the row, weights it and tags it with what onClick acts on; the service
     * listens for both clicks and touches, and the caller adds letters to listLetters itself.
     */
    private TextView addKey(LinearLayout llRow, String key, String label, float weight) {
        // Inflating against the row without attaching gives the view the row's
        // LinearLayout.LayoutParams, which the cast on the next line relies on.
        TextView tvKey = (TextView) getLayoutInflater().inflate(R.layout.item_key, llRow, false);
        ((LinearLayout.LayoutParams) tvKey.getLayoutParams()).weight = weight;
        tvKey.setTag(key);
        tvKey.setText(label);
        tvKey.setOnClickListener(this);
        tvKey.setOnTouchListener(this);
        llRow.addView(tvKey);
        listKeys.add(tvKey);
        return tvKey;
    }

    /**
     * Three pages: the emoji (named by their code point in assets "emoji"), the emoticon pictures,
     * and the stickers made in the sticker editor.
     */
    private void setUpEmojiPanel() {
        MethodUltilts methodUltilts = new MethodUltilts(this);
        List<EmojiObject> listEmoji = new ArrayList<>();
        for (String name : methodUltilts.getFont(this, "emoji")) {
            // The name before the first dot is read as a hexadecimal code point, e.g. "1f600.png"
            // gives 0x1F600, which Character.toChars turns into a two-char surrogate pair; a name
            // with no dot makes substring throw.
            int codePoint = Integer.parseInt(name.substring(0, name.indexOf('.')), 16);
            listEmoji.add(new EmojiObject(new String(Character.toChars(codePoint)), "emoji/" + name));
        }
        List<EmojiObject> listEmoticon = new ArrayList<>();
        for (String path : methodUltilts.getAllBackground(this, "emoticons")) {
            // Built from the path alone, unlike the emoji above; emojiClickedListenner treats a
            // click with an empty name as a picture.
            listEmoticon.add(new EmojiObject(path));
        }
        // Kept in a field so onStartInputView can refresh the sticker list each time the keyboard
        // appears.
        listImageAdapter = new ListImageAdapter(this, DensityUtils.getSavedImages(), this);
        // Page order must match the tab icon order below: emoji in 6 columns, emoticons and
        // stickers in 4.
        List<View> listPages = Arrays.asList(createGrid(new ViewPagerEmojiAdapter(listEmoji, this, this, false), 6),
                createGrid(new ViewPagerEmojiAdapter(listEmoticon, this, this, true), 4),
                createGrid(listImageAdapter, 4));
        ViewPager vpEmoji = (ViewPager) llKeyboard.findViewById(R.id.vpEmoji);
        vpEmoji.setAdapter(new EmojiPagerAdapter(listPages, new int[]{R.drawable.tab_emoji, R.drawable.tab_emoticon, R.drawable.tab_sticker}));
        ((PageIndicator) llKeyboard.findViewById(R.id.indicator)).setViewPager(vpEmoji, false, 0);
    }

    private GridView createGrid(BaseAdapter adapter, int columns) {
        GridView gridView = new GridView(this);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        return gridView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Defaults, when the settings were never written: preview on, sound off.
        isPopup = sharedPreferences.getBoolean("enable_popup", true);
        isSound = sharedPreferences.getBoolean("enable_sound", false);
        // Stickers saved since the keyboard was last shown appear without the panel being rebuilt.
        listImageAdapter.setDataChanges(DensityUtils.getSavedImages());
        setUpTheme();
    }

    /**
     * Background in the order of the theme's flags: a picked picture, an asset picture, a style,
     * else the colour. The chosen font holds while the theme's font flag does.
     */
    private void setUpTheme() {
        if (llKeyboard == null) {
            // No input view yet; it is themed when it starts.
            return;
        }
        BackgroundKeyboard backgroundKeyboard = ShareThemeSave.getmIntance(this).getObjectTheme().getBackgroundKeyboard();
        if (backgroundKeyboard.isBackground()) {
            // Drawable.createFromPath returns null for a file it cannot decode, which clears the
            // background.
            llKeyboard.setBackground(Drawable.createFromPath(backgroundKeyboard.getmPath_bg()));
        } else if (backgroundKeyboard.isAssets()) {
            try {
                llKeyboard.setBackground(Drawable.createFromStream(getAssets().open(backgroundKeyboard.getmPath_bg()), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (backgroundKeyboard.isDrawable()) {
            // The style is looked up as a drawable resource by name, e.g. theme_ios_default; an
            // unknown name gives 0, and resource 0 removes the background.
            llKeyboard.setBackgroundResource(getResources().getIdentifier(backgroundKeyboard.getmStyleKeyboard(), "drawable", getPackageName()));
        } else {
            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB, as in the default
            // #ffd1d5db; any other string throws IllegalArgumentException.
            llKeyboard.setBackgroundColor(Color.parseColor(backgroundKeyboard.getmColor_bg()));
        }
        String nameFont = sharedPreferences.getString("name_font", null);
        // Both the theme's flag and a stored name are needed; otherwise every key uses the default
        // typeface, so clearing the flag drops the font without forgetting its name.
        Typeface typeface = backgroundKeyboard.isSetFont() && nameFont != null ? Typeface.createFromAsset(getAssets(), "fonts/" + nameFont) : Typeface.DEFAULT;
        for (TextView tvKey : listKeys) {
            tvKey.setTypeface(typeface);
        }
        // The preview is not in listKeys, so it gets the typeface separately.
        tvPreview.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // Only addKey registers this listener, so every view clicked here carries a String tag.
        String key = (String) v.getTag();
        if (key.equals(KEY_SHIFT)) {
            setShift(!isShift);
        } else if (key.equals(KEY_DELETE)) {
            // Deletes one character before the cursor and none after it.
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        } else if (key.equals(KEY_ENTER)) {
            // sendKeyChar first tries the field's editor action, such as search or send, and sends
            // an Enter key only when there is none.
            sendKeyChar('\n');
        } else if (key.equals(KEY_SWITCH)) {
            // The two panels swap, and the switch label flips between the emoji sign and "ABC".
            boolean showEmoji = llEmoji.getVisibility() != View.VISIBLE;
            llEmoji.setVisibility(showEmoji ? View.VISIBLE : View.GONE);
            llKeys.setVisibility(showEmoji ? View.GONE : View.VISIBLE);
            tvSwitch.setText(showEmoji ? "ABC" : "☺");
        } else {
            // A letter (or the space). Shift holds for one letter.
            getCurrentInputConnection().commitText(isShift ? key.toUpperCase() : key, 1);
            setShift(false);
        }
    }

    /**
     * Labels are rebuilt from the lower-case tags, so toggling shift never compounds and only
     * letter keys change.
     */
    private void setShift(boolean isShift) {
        this.isShift = isShift;
        for (TextView tvLetter : listLetters) {
            String letter = (String) tvLetter.getTag();
            tvLetter.setText(isShift ? letter.toUpperCase() : letter);
        }
    }

    /**
     * Plays the click and shows the preview above the pressed key; the click itself types.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (isSound) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
            }
            if (isPopup) {
                tvPreview.setText(((TextView) v).getText());
                // showAsDropDown places the popup below the key, so minus twice the key height
                // puts its top one key height above the key, e.g. a 40 px key gives an offset of
                // -80.
                popupPreview.showAsDropDown(v, 0, -2 * v.getHeight());
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Up and cancel both hide it, so a gesture that is taken away mid-press still clears
            // the preview.
            popupPreview.dismiss();
        }
        // Returning false leaves the event to the view, so its click listener still fires and
        // types.
        return false;
    }

    /**
     * An emoji is typed; an emoticon (no name) is sent as a picture, copied out of assets first.
     */
    @Override
    public void emojiClickedListenner(String nameEmoji, String keyEmoji) {
        if (!nameEmoji.isEmpty()) {
            getCurrentInputConnection().commitText(nameEmoji, 1);
            return;
        }
        // The copy is named after the asset's last path part in the external cache, so sending the
        // same emoticon again overwrites the earlier copy.
        File file = new File(getExternalCacheDir(), new File(keyEmoji).getName());
        try (InputStream in = getAssets().open(keyEmoji); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy sends nothing.
            return;
        }
        sendPicture(file);
    }

    @Override
    public void makeemoji_clickListenner(int index, String emoji_name) {
        // Stickers are already files on storage, so the path is sent as is, without copying.
        sendPicture(new File(emoji_name));
    }

    /**
     * Hands the picture to the app being typed in.
     */
    private void sendPicture(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Targeting the editor's own package sends the picture straight to that app, with no
        // chooser; when it has no matching activity, the toast shows instead.
        intent.setPackage(getCurrentInputEditorInfo().packageName);
        // Required because a service, not an activity, starts the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This app takes no pictures", Toast.LENGTH_SHORT).show();
        }
    }
}
